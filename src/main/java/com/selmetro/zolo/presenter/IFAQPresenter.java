/*
 * Presenter contract for FAQs: fetch them through a listener, bind the returned string data into
 * an activity, and handle a click on a group position.
 */
package com.selmetro.zolo.presenter;

import android.support.v7.app.AppCompatActivity;

import com.selmetro.zolo.listener.OnResponseListener;

public interface IFAQPresenter {

    void getFAQ(int id, String productCode, String language, OnResponseListener listener);

    void bindFAQData(AppCompatActivity activity, String data, Object param);

    void setGroupClick(int groupPosition);
}
