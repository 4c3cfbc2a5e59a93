/*
 * Model for the things-to-try screen, adding nothing to its BaseModel inheritance.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IThingsToTryModel;

public class ThingsToTryModelImpl extends BaseModel implements IThingsToTryModel{

    public ThingsToTryModelImpl() {

    }
}
