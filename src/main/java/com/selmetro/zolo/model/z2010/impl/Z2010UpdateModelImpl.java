/*
 * Extends BaseModel with no members of its own, adding only IZ2010UpdateModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010UpdateModel;

public class Z2010UpdateModelImpl extends BaseModel implements IZ2010UpdateModel {
}
