/*
 * Quick-start screen built on a view pager: after base setup the presenter gets the pager adapter,
 * and each page the user lands on is passed to the presenter so it can move its dot indicator.
 */
package com.selmetro.zolo.activity.z2010;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.presenter.z2010.impl.Z2010CommonOperationPresenterImpl;

public class Z2010CommonOperationActivity extends BaseActivity<Z2010CommonOperationPresenterImpl> implements ViewPager.OnPageChangeListener {

    @Override
    public Class<Z2010CommonOperationPresenterImpl> getPresenterClass() {
        return Z2010CommonOperationPresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.setQuickStartAdapter(getApplicationContext());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the settled page matters here, so both scroll callbacks stay empty.
        mPresenter.resetDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
