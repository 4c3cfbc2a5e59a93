/*
 * Registers one click listener on both the FAQ and give-feedback text views. The listener must
 * therefore tell the two apart by the clicked view's id.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IHelpFeedbackViewDelegate;
import com.selmetro.zolo.R;

public class HelpFeedbackViewDelegateImpl extends BaseViewDelegate implements IHelpFeedbackViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        viewHolder.setOnClickListener((View.OnClickListener) listener, R.id.tv_faq,
                R.id.tv_give_feedback);
    }
}
