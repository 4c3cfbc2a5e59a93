/*
 * Binds no listeners; whatever object is passed to bindSuccessListener is ignored.
 */
package com.selmetro.zolo.viewdelegate.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.ISignInWithAmazonNextViewDelegate;

public class SignInWithAmazonNextViewDelegateImpl extends BaseViewDelegate implements ISignInWithAmazonNextViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
