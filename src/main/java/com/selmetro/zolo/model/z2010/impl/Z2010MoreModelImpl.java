/*
 * Extends BaseModel with no members of its own, adding only IZ2010MoreModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010MoreModel;

public class Z2010MoreModelImpl extends BaseModel implements IZ2010MoreModel {
}
