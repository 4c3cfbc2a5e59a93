/*
 * Only names its view delegate and model classes for the base presenter. initMVPConfig returns
 * null instead of building a config, so no layout or title bar is supplied through it.
 */
package com.selmetro.zolo.presenter.impl;

import com.selmetro.zolo.model.impl.SignInWithAmazonModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.ISignInWithAmazonPresenter;
import com.selmetro.zolo.viewdelegate.impl.SignInWithAmazonViewDelegateImpl;

public class SignInWithAmazonPresenterImpl extends BasePresenter<SignInWithAmazonViewDelegateImpl, SignInWithAmazonModelImpl> implements ISignInWithAmazonPresenter {
    @Override
    public Class<SignInWithAmazonViewDelegateImpl> getViewDelegateClass() {
        return SignInWithAmazonViewDelegateImpl.class;
    }

    @Override
    public Class<SignInWithAmazonModelImpl> getModelClass() {
        return SignInWithAmazonModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return null;
    }
}
