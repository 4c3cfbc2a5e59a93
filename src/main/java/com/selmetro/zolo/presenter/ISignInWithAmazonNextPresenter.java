/*
 * Presenter contract that sets up a WebViewClient together with a login URL.
 */
package com.selmetro.zolo.presenter;

import android.webkit.WebViewClient;

public interface ISignInWithAmazonNextPresenter {
    void init(WebViewClient webViewClient, String loginUrl);
}
