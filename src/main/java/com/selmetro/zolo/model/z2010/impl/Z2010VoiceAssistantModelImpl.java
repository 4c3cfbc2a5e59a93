/*
 * Extends BaseModel with no members of its own, adding only IZ2010VoiceAssistantModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010VoiceAssistantModel;

public class Z2010VoiceAssistantModelImpl extends BaseModel implements IZ2010VoiceAssistantModel {
}
