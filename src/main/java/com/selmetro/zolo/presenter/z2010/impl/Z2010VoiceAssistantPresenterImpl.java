/*
 * Presenter for the voice assistant screen. It hands BasePresenter its view delegate and model
 * classes, plus an MVPConfig naming the first layout and a title bar built from a string resource.
 * It shows one of two assistant images, chosen by index, through the view delegate.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import android.view.View;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010VoiceAssistantModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010VoiceAssistantPresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010VoiceAssistantViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010VoiceAssistantPresenterImpl extends BasePresenter<Z2010VoiceAssistantViewDelegateImpl, Z2010VoiceAssistantModelImpl>
        implements IZ2010VoiceAssistantPresenter {

    @Override
    public Class<Z2010VoiceAssistantViewDelegateImpl> getViewDelegateClass() {
        return Z2010VoiceAssistantViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010VoiceAssistantModelImpl> getModelClass() {
        return Z2010VoiceAssistantModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig().setFirstLayoutId(R.layout.activity_voice_assistant)
                .setTitleBarBuilder(new TitleBar.Builder()
                        .setTitleTextId(R.string.voice_assistant));
    }

    /**
     * Index 0 shows only the iv_google_assistant image and index 1 shows only iv_alexa. Any other
     * value hides both; for example, 2 sets both to INVISIBLE, which keeps their layout space,
     * unlike GONE.
     */
    @Override
    public void setVoiceAssistantIndex(int index) {
        mViewDelegate.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE, R.id.iv_google_assistant);
        mViewDelegate.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE, R.id.iv_alexa);
    }
}
