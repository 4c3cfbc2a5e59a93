package com.selmetro.zolo.model;

import com.selmetro.zolo.listener.OnResponseListener;

/**
 * Submits feedback with the sender's email; the outcome goes to listener under id.
 */
public interface IFeedbackModel {
    void submit(int id, String email, String feedback, OnResponseListener listener);
}
