/*
 * Supplies BasePresenter with the update screen's view delegate and model classes, and returns no
 * MVPConfig from initMVPConfig, so this presenter declares no layout or title bar of its own.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import com.selmetro.zolo.model.z2010.impl.Z2010UpdateModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010UpdatePresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010UpdateViewDelegateImpl;

public class Z2010UpdatePresenterImpl extends BasePresenter<Z2010UpdateViewDelegateImpl, Z2010UpdateModelImpl>
        implements IZ2010UpdatePresenter {
    @Override
    public Class<Z2010UpdateViewDelegateImpl> getViewDelegateClass() {
        return Z2010UpdateViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010UpdateModelImpl> getModelClass() {
        return Z2010UpdateModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return null;
    }
}
