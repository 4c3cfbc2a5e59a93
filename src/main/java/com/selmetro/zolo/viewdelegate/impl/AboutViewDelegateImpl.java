/*
 * Wires the caller's click listener to the terms-of-service text view. The listener argument must
 * implement View.OnClickListener, or the cast throws.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IAboutViewDelegate;
import com.selmetro.zolo.R;

public class AboutViewDelegateImpl extends BaseViewDelegate implements IAboutViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        viewHolder.setOnClickListener((View.OnClickListener) listener, R.id.tv_terms_service);
    }
}
