/*
 * Menu screen that opens four other screens; it keeps the device address from its launching intent
 * and passes it on only to the device-details screen.
 */
package com.selmetro.zolo.activity.z2010;

import android.content.Intent;
import android.view.View;

import com.selmetro.zolo.activity.AboutActivity;
import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.activity.HelpFeedbackActivity;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.presenter.z2010.impl.Z2010MorePresenterImpl;
import com.selmetro.zolo.R;

/**
 * 功能说明：更多界面Activity
 */
public class Z2010MoreActivity extends BaseActivity<Z2010MorePresenterImpl> {

    //设备MAC地址
    private String address;

    @Override
    public Class<Z2010MorePresenterImpl> getPresenterClass() {
        return Z2010MorePresenterImpl.class;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Null when the launching intent has no address extra, for example when the main screen
        // has not yet connected.
        address = intent.getStringExtra(IntentParamConstants.INTENT_PARAM_ADDRESS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the device-details screen receives the address; the others start without extras.
        switch (v.getId()) {
            //我的设备
            case R.id.tv_my_zolo:
                startActivity(new Intent(getApplicationContext(), Z2010MyZoloActivity.class).putExtra(IntentParamConstants.INTENT_PARAM_ADDRESS, address));
                break;
            //查找设备
            case R.id.tv_find_device:
                startActivity(new Intent(getApplicationContext(), Z2010FindDeviceActivity.class));
                break;
            //帮助与反馈
            case R.id.tv_help:
                startActivity(new Intent(getApplicationContext(), HelpFeedbackActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
        }
    }
}
