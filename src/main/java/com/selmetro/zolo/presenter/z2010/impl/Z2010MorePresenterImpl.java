/*
 * Presenter for the More screen: it gives BasePresenter its view delegate and model classes and a
 * config with the More layout and title, and it adds no behaviour of its own.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010MoreModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010MorePresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010MoreViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010MorePresenterImpl
        extends BasePresenter<Z2010MoreViewDelegateImpl, Z2010MoreModelImpl>
        implements IZ2010MorePresenter {

    @Override
    public Class<Z2010MoreViewDelegateImpl> getViewDelegateClass() {
        return Z2010MoreViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010MoreModelImpl> getModelClass() {
        return Z2010MoreModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        // This screen starts directly on its own layout rather than on a loading layout.
        return new MVPConfig().setFirstLayoutId(R.layout.activity_more)
                .setTitleBarBuilder(new TitleBar.Builder().setTitleTextId(R.string.more));
    }
}
