/*
 * Presenter for the transparency screen: it supplies its view delegate and model classes, starts
 * on the loading layout under the transparency title, and reflects an on/off state on the
 * transparency switch.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010TransparencyModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010TransparencyPresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010TransparencyViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010TransparencyPresenterImpl
        extends BasePresenter<Z2010TransparencyViewDelegateImpl, Z2010TransparencyModelImpl>
        implements IZ2010TransparencyPresenter {

    @Override
    public Class<Z2010TransparencyViewDelegateImpl> getViewDelegateClass() {
        return Z2010TransparencyViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010TransparencyModelImpl> getModelClass() {
        return Z2010TransparencyModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig().setFirstLayoutId(R.layout.layout_loading)
                .setTitleBarBuilder(new TitleBar.Builder().setTitleTextId(R.string.transparency));
    }

    @Override
    public void toggleTransparency(boolean isOn) {
        // Only the switch's shown state changes, and nothing is sent to the device or the model.
        // The switch is looked up through the delegate, so the layout that holds it has to be in
        // place before this is called.
        SwitchView switchView = mViewDelegate.getView(R.id.switchview_transparency);
        switchView.setOpened(isOn);
    }
}
