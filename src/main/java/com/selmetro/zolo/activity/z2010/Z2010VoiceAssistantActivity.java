/*
 * A screen that only supplies its presenter class to BaseActivity.
 */
package com.selmetro.zolo.activity.z2010;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.presenter.z2010.impl.Z2010VoiceAssistantPresenterImpl;

public class Z2010VoiceAssistantActivity extends BaseActivity<Z2010VoiceAssistantPresenterImpl> {
    @Override
    public Class<Z2010VoiceAssistantPresenterImpl> getPresenterClass() {
        return Z2010VoiceAssistantPresenterImpl.class;
    }
}
