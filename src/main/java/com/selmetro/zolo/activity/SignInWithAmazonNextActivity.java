package com.selmetro.zolo.activity;

import android.webkit.WebViewClient;

import com.selmetro.zolo.presenter.impl.SignInWithAmazonNextPresenterImpl;

/**
 * The sign-in page in a WebView; its address is the setting zolo.signin.url.
 */
public class SignInWithAmazonNextActivity extends BaseActivity<SignInWithAmazonNextPresenterImpl> {

    @Override
    public Class<SignInWithAmazonNextPresenterImpl> getPresenterClass() {
        return SignInWithAmazonNextPresenterImpl.class;
    }

    @Override
    public void initData() {
        // The client keeps the sign-in pages inside this WebView.
        mPresenter.init(new WebViewClient(), System.getProperty("zolo.signin.url", "https://api.example/signin"));
    }
}
