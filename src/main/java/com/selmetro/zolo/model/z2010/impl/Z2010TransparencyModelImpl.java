/*
 * Extends BaseModel with no members of its own, adding only IZ2010TransparencyModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010TransparencyModel;

public class Z2010TransparencyModelImpl extends BaseModel implements IZ2010TransparencyModel {
}
