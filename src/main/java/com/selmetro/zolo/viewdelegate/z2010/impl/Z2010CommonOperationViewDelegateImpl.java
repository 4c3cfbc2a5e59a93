/*
 * Connects the given listener to page changes of the quick-start ViewPager when the current layout
 * has that pager.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import android.support.v4.view.ViewPager;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010CommonOperationViewDelegate;
import com.selmetro.zolo.R;

public class Z2010CommonOperationViewDelegateImpl extends BaseViewDelegate implements IZ2010CommonOperationViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        ViewPager viewPager = getView(R.id.vp_quick_start);
        // A null pager leaves the listener unbound; a listener that is not a
        // ViewPager.OnPageChangeListener fails the cast.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) listener);
        }
    }
}
