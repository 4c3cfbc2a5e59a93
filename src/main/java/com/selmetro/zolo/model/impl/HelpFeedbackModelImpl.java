/*
 * Model for the help and feedback screen, adding nothing beyond its BaseModel inheritance.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IHelpFeedbackModel;

public class HelpFeedbackModelImpl extends BaseModel implements IHelpFeedbackModel{

    public HelpFeedbackModelImpl() {

    }
}
