/*
 * Interface with no methods, implemented by Z2010VoiceAssistantModelImpl as its model type.
 */
package com.selmetro.zolo.model.z2010;

public interface IZ2010VoiceAssistantModel {
}
