/*
 * A screen that supplies its presenter class to BaseActivity and otherwise leaves its whole set-up
 * to the base class.
 */
package com.selmetro.zolo.activity.z2010;

import android.os.Bundle;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.presenter.z2010.impl.Z2010UpdatePresenterImpl;

public class Z2010UpdateActivity extends BaseActivity<Z2010UpdatePresenterImpl> {
    @Override
    public Class<Z2010UpdatePresenterImpl> getPresenterClass() {
        return Z2010UpdatePresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
