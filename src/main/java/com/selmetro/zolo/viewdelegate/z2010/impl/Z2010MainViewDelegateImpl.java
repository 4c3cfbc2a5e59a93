package com.selmetro.zolo.viewdelegate.z2010.impl;

import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010MainViewDelegate;
import com.selmetro.zolo.R;

public class Z2010MainViewDelegateImpl extends BaseViewDelegate implements IZ2010MainViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        // The settings button of the disconnected layout and the four entries of the connected one.
        viewHolder.setOnClickListener((View.OnClickListener) listener, R.id.sb_go_to_settings,
                R.id.tv_eq, R.id.tv_va, R.id.tv_transparency, R.id.tv_more);
    }
}
