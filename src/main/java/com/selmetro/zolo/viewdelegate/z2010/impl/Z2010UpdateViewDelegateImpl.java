/*
 * Provides its interface's view delegate on top of BaseViewDelegate and adds no listener binding.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010UpdateViewDelegate;

public class Z2010UpdateViewDelegateImpl extends BaseViewDelegate implements IZ2010UpdateViewDelegate {
    /**
     * Binds nothing; the listener argument is ignored.
     */
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
