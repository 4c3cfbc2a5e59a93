/*
 * Model for the about screen, using only what it inherits from BaseModel.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IAboutModel;

public class AboutModelImpl extends BaseModel implements IAboutModel{

    public AboutModelImpl() {

    }
}
