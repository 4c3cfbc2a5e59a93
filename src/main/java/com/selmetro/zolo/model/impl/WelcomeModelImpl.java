/*
 * Model for the welcome screen, using only what it inherits from BaseModel.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IWelcomeModel;

public class WelcomeModelImpl extends BaseModel implements IWelcomeModel{

    public WelcomeModelImpl() {

    }
}
