/*
 * Extends BaseModel with no members of its own, adding only IZ2010FindDeviceModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010FindDeviceModel;

public class Z2010FindDeviceModelImpl extends BaseModel implements IZ2010FindDeviceModel {
}
