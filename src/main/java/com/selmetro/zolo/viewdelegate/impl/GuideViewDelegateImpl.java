/*
 * One listener object serves two roles. It must implement View.OnClickListener for the go-to-main
 * button and ViewPager.OnPageChangeListener for the guide pager, or a cast throws.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IGuideViewDelegate;
import com.selmetro.zolo.R;

public class GuideViewDelegateImpl extends BaseViewDelegate implements IGuideViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        viewHolder.setOnClickListener((View.OnClickListener) listener, R.id.sb_go_to_main);
        ViewPager viewPager = viewHolder.findViewById(R.id.vp_guide);
        viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)listener);
    }
}
