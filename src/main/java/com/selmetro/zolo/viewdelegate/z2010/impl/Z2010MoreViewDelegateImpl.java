/*
 * Binds one click listener to four text entries, so the listener tells them apart by view id.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010MoreViewDelegate;
import com.selmetro.zolo.R;

public class Z2010MoreViewDelegateImpl extends BaseViewDelegate implements IZ2010MoreViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        // The listener must be a View.OnClickListener, or the cast throws.
        viewHolder.setOnClickListener((View.OnClickListener) listener, R.id.tv_my_zolo,
                R.id.tv_find_device, R.id.tv_help, R.id.tv_about);
    }
}
