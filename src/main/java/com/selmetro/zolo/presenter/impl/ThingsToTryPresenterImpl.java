/*
 * Names its view delegate and model classes for the base presenter and returns null from
 * initMVPConfig. setFromAuth stores the flag it is given.
 */
package com.selmetro.zolo.presenter.impl;

import com.selmetro.zolo.model.impl.ThingsToTryModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IThingsToTryPresenter;
import com.selmetro.zolo.viewdelegate.impl.ThingsToTryViewDelegateImpl;

public class ThingsToTryPresenterImpl extends BasePresenter<ThingsToTryViewDelegateImpl, ThingsToTryModelImpl> implements IThingsToTryPresenter {

    /**
     * Held as given, and false until setFromAuth is called.
     */
    private boolean isFromAuth;

    @Override
    public Class<ThingsToTryViewDelegateImpl> getViewDelegateClass() {
        return ThingsToTryViewDelegateImpl.class;
    }

    @Override
    public Class<ThingsToTryModelImpl> getModelClass() {
        return ThingsToTryModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return null;
    }

    @Override
    public void setFromAuth(boolean isFromAuth) {
        this.isFromAuth = isFromAuth;
    }
}
