/*
 * Gives its interface a view delegate built on BaseViewDelegate alone; it connects no listener to
 * any view.
 */
package com.selmetro.zolo.viewdelegate.z2010.impl;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010VoiceAssistantViewDelegate;

public class Z2010VoiceAssistantViewDelegateImpl extends BaseViewDelegate implements IZ2010VoiceAssistantViewDelegate {
    /**
     * Binds nothing; the listener argument is ignored.
     */
    @Override
    public void bindSuccessListener(Object listener) {
    }
}
