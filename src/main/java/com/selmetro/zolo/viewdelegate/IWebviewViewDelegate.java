/*
 * Declares loading a URL with an activity and handling back presses.
 */
package com.selmetro.zolo.viewdelegate;

import android.support.v7.app.AppCompatActivity;

public interface IWebviewViewDelegate {
    void loadUrl(AppCompatActivity activity, String url);
    boolean onBackPressed();
}
