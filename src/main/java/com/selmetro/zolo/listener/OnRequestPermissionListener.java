/*
 * Callback reporting whether a requested permission was granted or denied.
 */
package com.selmetro.zolo.listener;

public interface OnRequestPermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
