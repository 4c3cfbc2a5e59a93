package com.selmetro.zolo.viewdelegate.z2010.impl;

import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010TransparencyViewDelegate;
import com.selmetro.zolo.R;

public class Z2010TransparencyViewDelegateImpl extends BaseViewDelegate implements IZ2010TransparencyViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        // The switch is only in the success layout, not in the loading or error one.
        SwitchView switchView = getView(R.id.switchview_transparency);
        if (switchView != null) {
            switchView.setOnStateChangedListener((SwitchView.OnStateChangedListener) listener);
        }
    }
}
