/*
 * Presenter contract with a single step, gotoNext, given the current activity.
 */
package com.selmetro.zolo.presenter;

import android.app.Activity;

public interface IWelcomePresenter {
    void gotoNext(Activity activity);
}
