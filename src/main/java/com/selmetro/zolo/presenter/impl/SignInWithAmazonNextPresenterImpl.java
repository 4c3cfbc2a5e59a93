/*
 * Hosts a web page in webview_amazon. init attaches the caller's WebViewClient, turns on
 * JavaScript, turns off multiple-window support and loads the given URL. The config uses
 * activity_sign_in_with_amazon_next and passes false to setTransparentStartBar.
 */
package com.selmetro.zolo.presenter.impl;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmetro.zolo.model.impl.SignInWithAmazonNextModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.ISignInWithAmazonNextPresenter;
import com.selmetro.zolo.viewdelegate.impl.SignInWithAmazonNextViewDelegateImpl;
import com.selmetro.zolo.R;

public class SignInWithAmazonNextPresenterImpl extends BasePresenter<SignInWithAmazonNextViewDelegateImpl, SignInWithAmazonNextModelImpl> implements ISignInWithAmazonNextPresenter {
    @Override
    public Class<SignInWithAmazonNextViewDelegateImpl> getViewDelegateClass() {
        return SignInWithAmazonNextViewDelegateImpl.class;
    }

    @Override
    public Class<SignInWithAmazonNextModelImpl> getModelClass() {
        return SignInWithAmazonNextModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_sign_in_with_amazon_next)
                .setTransparentStartBar(false);
    }

    @Override
    public void init(WebViewClient webViewClient, String url) {
        WebView webView = mViewDelegate.getView(R.id.webview_amazon);
        // The client is attached before loadUrl so that it receives the callbacks for this first
        // load.
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(false);
        // Enabled before loadUrl so the page's scripts can run from the first load.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }
}
