/*
 * Extends BaseModel with no members of its own, adding only the IZ2010CommonOperationModel
 * interface.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010CommonOperationModel;

public class Z2010CommonOperationModelImpl extends BaseModel implements IZ2010CommonOperationModel {
}
