/*
 * Presenter for the device info screen: it supplies its view delegate and model classes, starts on
 * the loading layout under the my-zolo title, and writes firmware, hardware and address strings
 * into three text views.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import android.content.Context;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010MyZoloModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010MyZoloPresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010MyZoloViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010MyZoloPresenterImpl
        extends BasePresenter<Z2010MyZoloViewDelegateImpl, Z2010MyZoloModelImpl>
        implements IZ2010MyZoloPresenter {

    @Override
    public Class<Z2010MyZoloViewDelegateImpl> getViewDelegateClass() {
        return Z2010MyZoloViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010MyZoloModelImpl> getModelClass() {
        return Z2010MyZoloModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig().setFirstLayoutId(R.layout.layout_loading)
                .setTitleBarBuilder(new TitleBar.Builder().setTitleTextId(R.string.my_zolo));
    }

    @Override
    public void setText(Context context, String firmware, String hardware, String mac) {
        // The version strings get a "V" prefix, so firmware "1.2" shows as "V1.2"; a null value
        // shows as "Vnull" through string concatenation. The address is shown as given, with no
        // prefix.
        mViewDelegate.setText(R.id.tv_firmware, "V" + firmware);
        mViewDelegate.setText(R.id.tv_hardware, "V" + hardware);
        mViewDelegate.setText(R.id.tv_mac, mac);
    }
}
