/*
 * Screen of suggestions to try. It passes the presenter a flag saying whether the launching intent
 * came from auth, then has the presenter build the view from activity_things_to_try with this
 * activity as the click listener.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.presenter.impl.ThingsToTryPresenterImpl;
import com.selmetro.zolo.R;

public class ThingsToTryActivity extends BaseActivity<ThingsToTryPresenterImpl> {

    @Override
    public Class<ThingsToTryPresenterImpl> getPresenterClass() {
        return ThingsToTryPresenterImpl.class;
    }

    @Override
    public void getIntentData(Intent intent) {
        // A missing extra reads as false, so a plain launch without the flag counts as not coming
        // from auth.
        mPresenter.setFromAuth(intent.getBooleanExtra(IntentParamConstants.INTENT_PARAM_IS_FROM_AUTH, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gives no MVPConfig, so the screen puts in its own layout.
        mPresenter.createFirstView(this, R.layout.activity_things_to_try, this);
    }
}
