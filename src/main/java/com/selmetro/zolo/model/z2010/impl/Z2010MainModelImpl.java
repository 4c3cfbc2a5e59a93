/*
 * Extends BaseModel with no members of its own, adding only IZ2010MainModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010MainModel;

public class Z2010MainModelImpl extends BaseModel implements IZ2010MainModel {
}
