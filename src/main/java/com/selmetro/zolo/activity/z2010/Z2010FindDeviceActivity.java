/*
 * Switch screen for the lost-device reminder. The switch starts from the stored
 * "key_lost_reminder" preference, and each toggle updates the presenter, saves the new value under
 * that key and sends a local broadcast to open or close the reminder.
 */
package com.selmetro.zolo.activity.z2010;

import android.os.Bundle;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.constants.ActionConstants;
import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.presenter.z2010.impl.Z2010FindDevicePresenterImpl;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.SPUtil;

public class Z2010FindDeviceActivity extends BaseActivity<Z2010FindDevicePresenterImpl> implements SwitchView.OnStateChangedListener{

    @Override
    public Class<Z2010FindDevicePresenterImpl> getPresenterClass() {
        return Z2010FindDevicePresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.setOn(SPUtil.getBoolean(getApplicationContext(), "key_lost_reminder"));
    }

    @Override
    public void toggleToOn(SwitchView switchView) {
        mPresenter.setOn(true);
        // The value is stored before the broadcast goes out, so the saved key already matches what
        // listeners are told.
        SPUtil.put(getApplicationContext(), "key_lost_reminder", true);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_OPEN_LOST_REMINDER);
    }

    @Override
    public void toggleToOff(SwitchView switchView) {
        mPresenter.setOn(false);
        SPUtil.put(getApplicationContext(), "key_lost_reminder", false);
        // Mirrors toggleToOn, keeping the presenter, the stored key and the broadcast in step.
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_CLOSE_LOST_REMINDER);
    }
}
