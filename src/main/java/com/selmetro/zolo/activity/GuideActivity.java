/*
 * The pager adapter is set once the base class has built the views, and each page selection goes
 * to the presenter. The last page's button stores the guided flag, opens Z2010MainActivity and
 * closes the guide.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.presenter.impl.GuidePresenterImpl;
import com.selmetro.zolo.utils.SPUtil;
import com.selmetro.zolo.R;

/**
 * First-run guide: two pages; the button on the last one marks the guide as seen and opens home.
 */
public class GuideActivity extends BaseActivity<GuidePresenterImpl> implements ViewPager.OnPageChangeListener {

    @Override
    public Class<GuidePresenterImpl> getPresenterClass() {
        return GuidePresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because the pager exists only after the base class
        // builds the views.
        mPresenter.setGuideAdapter(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sb_go_to_main:
                // The flag is stored before the home screen starts.
                SPUtil.put(getApplicationContext(), "key_guided", true);
                startActivity(new Intent(getApplicationContext(), Z2010MainActivity.class));
                // Finishing removes the guide, so Back from home does not return to it.
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Of the three pager callbacks, only the page selection is used.
        mPresenter.onPageSelected(getApplicationContext(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean supportSlideBack() {
        // A rightward swipe from the left edge turns the pager back, so it must not close the
        // guide here.
        return false;
    }
}
