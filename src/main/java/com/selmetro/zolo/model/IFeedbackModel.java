package com.selmetro.zolo.model;

import com.selmetro.zolo.listener.OnResponseListener;

/**
 * Submits body to service; the outcome goes to listener under id.
 */
public interface IFeedbackModel {
    void submit(int id, String service, String body, OnResponseListener listener);
}
