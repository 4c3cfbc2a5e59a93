/*
 * Drives the about screen: its config makes activity_about the first layout with a title bar
 * titled from R.string.about, and setVersion writes the given version string into tv_app_version
 * through the view delegate. The view delegate and model types are handed to the base presenter by
 * class.
 */
package com.selmetro.zolo.presenter.impl;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.impl.AboutModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IAboutPresenter;
import com.selmetro.zolo.viewdelegate.impl.AboutViewDelegateImpl;
import com.selmetro.zolo.R;

public class AboutPresenterImpl extends BasePresenter<AboutViewDelegateImpl, AboutModelImpl> implements IAboutPresenter {
    @Override
    public Class<AboutViewDelegateImpl> getViewDelegateClass() {
        return AboutViewDelegateImpl.class;
    }

    @Override
    public Class<AboutModelImpl> getModelClass() {
        return AboutModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_about)
                .setTitleBarBuilder(new TitleBar.Builder()
                        .setTitleTextId(R.string.about));
    }

    @Override
    public void setVersion(String version) {
        // The version text is passed through unchanged, with no formatting here.
        mViewDelegate.setText(R.id.tv_app_version, version);
    }
}
