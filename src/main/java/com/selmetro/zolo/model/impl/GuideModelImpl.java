/*
 * Model for the guide screen, using only what it inherits from BaseModel.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IGuideModel;

public class GuideModelImpl extends BaseModel implements IGuideModel{

    public GuideModelImpl() {

    }
}
