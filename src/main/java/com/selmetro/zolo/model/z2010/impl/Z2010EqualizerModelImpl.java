/*
 * Extends BaseModel with no members of its own, adding only IZ2010EqualizerModel.
 */
package com.selmetro.zolo.model.z2010.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.z2010.IZ2010EqualizerModel;

public class Z2010EqualizerModelImpl extends BaseModel implements IZ2010EqualizerModel {
}
