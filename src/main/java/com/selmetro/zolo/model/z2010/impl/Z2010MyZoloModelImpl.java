/*
 * Extends BaseModel with no members of its own, adding only IZ2010MyZoloModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010MyZoloModel;

public class Z2010MyZoloModelImpl extends BaseModel implements IZ2010MyZoloModel {
}
