/*
 * Binds no listeners; bindSuccessListener is empty, so any listener passed in is ignored.
 */
package com.selmetro.zolo.viewdelegate.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IThingsToTryViewDelegate;

public class ThingsToTryViewDelegateImpl extends BaseViewDelegate implements IThingsToTryViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
