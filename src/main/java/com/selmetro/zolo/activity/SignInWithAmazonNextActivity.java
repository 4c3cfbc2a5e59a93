package com.selmetro.zolo.activity;

import android.webkit.WebViewClient;

import com.selmetro.zolo.presenter.impl.SignInWithAmazonNextPresenterImpl;

/**
 * The Amazon sign-in page in a WebView; its address is the setting zolo.alexa.auth.url.
 */
public class SignInWithAmazonNextActivity extends BaseActivity<SignInWithAmazonNextPresenterImpl> {

    @Override
    public Class<SignInWithAmazonNextPresenterImpl> getPresenterClass() {
        return SignInWithAmazonNextPresenterImpl.class;
    }

    @Override
    public void initData() {
        // The client keeps the sign-in pages inside this WebView.
        mPresenter.init(new WebViewClient(), System.getProperty("zolo.alexa.auth.url", "https://api.example/signin"));
    }
}
