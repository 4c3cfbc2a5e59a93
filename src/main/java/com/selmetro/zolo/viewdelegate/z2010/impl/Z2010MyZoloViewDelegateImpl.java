/*
 * Supplies its interface's view delegate and uses BaseViewDelegate unchanged, with no listener
 * binding.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010MyZoloViewDelegate;

public class Z2010MyZoloViewDelegateImpl extends BaseViewDelegate implements IZ2010MyZoloViewDelegate {
    /**
     * Binds nothing; the listener argument is ignored.
     */
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
