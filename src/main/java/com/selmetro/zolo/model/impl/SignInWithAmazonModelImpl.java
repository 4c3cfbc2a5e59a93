/*
 * Model behind SignInWithAmazonModelImpl's screen, with no members beyond what BaseModel provides.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.ISignInWithAmazonModel;

public class SignInWithAmazonModelImpl extends BaseModel implements ISignInWithAmazonModel{

    public SignInWithAmazonModelImpl() {

    }
}
