/*
 * Hooks the caller's click listener to the single sb_go_to_alexa_auth button. The argument must be
 * a View.OnClickListener, or the cast throws.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.view.View;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.ISignInWithAmazonViewDelegate;
import com.selmetro.zolo.R;

public class SignInWithAmazonViewDelegateImpl extends BaseViewDelegate implements ISignInWithAmazonViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        viewHolder.setOnClickListener((View.OnClickListener) listener,
                R.id.sb_go_to_alexa_auth);
    }
}
