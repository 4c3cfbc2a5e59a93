/*
 * Binds no listeners; the object passed to bindSuccessListener is ignored.
 */
package com.selmetro.zolo.viewdelegate.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IWelcomeViewDelegate;

public class WelcomeViewDelegateImpl extends BaseViewDelegate implements IWelcomeViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
