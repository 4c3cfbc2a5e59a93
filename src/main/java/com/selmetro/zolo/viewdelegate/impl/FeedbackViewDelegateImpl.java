/*
 * Ignores the listener argument. Instead it swaps the text cursor drawable of both the feedback
 * field and the email field for one shared drawable resource.
 */
package com.selmetro.zolo.viewdelegate.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IFeedbackViewDelegate;
import com.selmetro.zolo.R;

public class FeedbackViewDelegateImpl extends BaseViewDelegate implements IFeedbackViewDelegate {

    @Override
    public void bindSuccessListener(Object listener) {
        changeEditTextCursorDrawable(getView(R.id.et_feedback), R.drawable.drawable_edittext_cursor);
        changeEditTextCursorDrawable(getView(R.id.et_email), R.drawable.drawable_edittext_cursor);
    }
}
