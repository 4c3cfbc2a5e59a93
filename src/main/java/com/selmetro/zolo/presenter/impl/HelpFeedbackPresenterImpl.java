/*
 * Only configures the help and feedback screen, with activity_help_feedback as the first layout
 * and a title bar titled from R.string.help_and_feedback. It adds no behavior of its own beyond
 * returning the view delegate and model classes for the base presenter.
 */
package com.selmetro.zolo.presenter.impl;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.impl.HelpFeedbackModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IHelpFeedbackPresenter;
import com.selmetro.zolo.viewdelegate.impl.HelpFeedbackViewDelegateImpl;
import com.selmetro.zolo.R;

public class HelpFeedbackPresenterImpl extends BasePresenter<HelpFeedbackViewDelegateImpl, HelpFeedbackModelImpl> implements IHelpFeedbackPresenter {
    @Override
    public Class<HelpFeedbackViewDelegateImpl> getViewDelegateClass() {
        return HelpFeedbackViewDelegateImpl.class;
    }

    @Override
    public Class<HelpFeedbackModelImpl> getModelClass() {
        return HelpFeedbackModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_help_feedback)
                .setTitleBarBuilder(new TitleBar.Builder()
                        .setTitleTextId(R.string.help_and_feedback));
    }
}
