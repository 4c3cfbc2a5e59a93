/*
 * Contract for selecting a voice assistant entry by its index.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010VoiceAssistantPresenter {

    void setVoiceAssistantIndex(int index);
}
