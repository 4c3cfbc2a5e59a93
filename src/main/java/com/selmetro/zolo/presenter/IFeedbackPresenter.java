/*
 * Presenter contract that submits feedback from an activity and reports the result through a
 * listener.
 */
package com.selmetro.zolo.presenter;

import android.support.v7.app.AppCompatActivity;

import com.selmetro.zolo.listener.OnResponseListener;

public interface IFeedbackPresenter {

    void submit(AppCompatActivity activity, int id, OnResponseListener listener);
}
