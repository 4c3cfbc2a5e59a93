/*
 * Presenter for the lost-device reminder screen: it names its view delegate and model classes,
 * sets the layout and title, and copies an on/off state onto the reminder switch.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010FindDeviceModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010FindDevicePresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010FindDeviceViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010FindDevicePresenterImpl extends BasePresenter<Z2010FindDeviceViewDelegateImpl, Z2010FindDeviceModelImpl> implements
        IZ2010FindDevicePresenter {


    @Override
    public Class<Z2010FindDeviceViewDelegateImpl> getViewDelegateClass() {
        return Z2010FindDeviceViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010FindDeviceModelImpl> getModelClass() {
        return Z2010FindDeviceModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig().setFirstLayoutId(R.layout.activity_find_device).setTitleBarBuilder(
                new TitleBar.Builder().setTitleTextId(R.string.anti_lost));
    }

    @Override
    public void setOn(boolean isOn) {
        // Only the switch's shown state changes; this method sends nothing to the device or the
        // model.
        SwitchView switchView = mViewDelegate.getView(R.id.switchview_lost_reminder);
        switchView.setOpened(isOn);
    }
}
