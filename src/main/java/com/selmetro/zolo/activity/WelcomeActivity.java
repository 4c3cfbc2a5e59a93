/*
 * Posts one delayed hand-off to the presenter's gotoNext on a Handler and removes it in onDestroy.
 * The hand-off runs at most once per instance, and a pending one never runs after the screen is
 * destroyed.
 */
package com.selmetro.zolo.activity;

import android.os.Bundle;
import android.os.Handler;

import com.selmetro.zolo.presenter.impl.WelcomePresenterImpl;

/**
 * Launcher: shows the welcome layout for a moment, then the guide on first run or the home screen.
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenterImpl> {

    /**
     * A Handler made with no looper uses the looper of the thread that builds the activity, the
     * main thread, so gotoNextRunnable runs there.
     */
    private Handler handler = new Handler();

    private Runnable gotoNextRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.gotoNext(WelcomeActivity.this);
        }
    };

    @Override
    public Class<WelcomePresenterImpl> getPresenterClass() {
        return WelcomePresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The welcome layout stays up for 1500 ms before the runnable fires.
        handler.postDelayed(gotoNextRunnable, 1500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(gotoNextRunnable);
        super.onDestroy();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
