/*
 * Chooses the screen that follows the welcome screen. If the key_guided preference is true it
 * starts Z2010MainActivity, otherwise GuideActivity, and then finishes the welcome activity. Its
 * config uses activity_welocme and passes false to setShowLostReminder.
 */
package com.selmetro.zolo.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.selmetro.zolo.activity.GuideActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.model.impl.WelcomeModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IWelcomePresenter;
import com.selmetro.zolo.utils.SPUtil;
import com.selmetro.zolo.viewdelegate.impl.WelcomeViewDelegateImpl;
import com.selmetro.zolo.R;

public class WelcomePresenterImpl extends BasePresenter<WelcomeViewDelegateImpl, WelcomeModelImpl> implements IWelcomePresenter {
    @Override
    public Class<WelcomeViewDelegateImpl> getViewDelegateClass() {
        return WelcomeViewDelegateImpl.class;
    }

    @Override
    public Class<WelcomeModelImpl> getModelClass() {
        return WelcomeModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_welocme)
                .setShowLostReminder(false);
    }

    @Override
    public void gotoNext(Activity activity) {
        Intent intent;

        if (SPUtil.getBoolean(activity.getApplicationContext(), "key_guided")) {
            intent = new Intent(activity, Z2010MainActivity.class);
        } else {
            intent = new Intent(activity, GuideActivity.class);
        }

        activity.startActivity(intent);
        // Finishing removes the welcome activity from the back stack, so pressing back on the next
        // screen does not return here.
        activity.finish();
    }
}
