/*
 * Hooks the given listener to state changes of the lost-reminder switch, if the shown layout
 * contains it.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010FindDeviceViewDelegate;
import com.selmetro.zolo.R;

public class Z2010FindDeviceViewDelegateImpl extends BaseViewDelegate implements IZ2010FindDeviceViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        SwitchView switchView = getView(R.id.switchview_lost_reminder);
        // A missing switch means nothing is bound; a listener of another type fails the cast with
        // ClassCastException.
        if (switchView != null) {
            switchView.setOnStateChangedListener((SwitchView.OnStateChangedListener) listener);
        }
    }
}
