/*
 * Request lifecycle callbacks keyed by request id: before, success, after.
 */
package com.selmetro.zolo.listener;

public interface OnResponseListener {
    void onBefore(int requestId);

    void onSuccess(String responseBody, int requestId);

    void onAfter(boolean result, int requestId);
}
