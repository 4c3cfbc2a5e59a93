/*
 * Presenter contract for a web view screen: set a title, load a URL, and answer a back press with
 * a boolean.
 */
package com.selmetro.zolo.presenter;

import android.support.v7.app.AppCompatActivity;

public interface IWebviewViewPresenter {

    void setTitle(String title);

    void loadUrl(AppCompatActivity activity, String url);

    boolean onBackPressed();
}
