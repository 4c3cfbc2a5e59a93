/*
 * Model for the following sign-in step, with no members beyond what BaseModel already provides.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.ISignInWithAmazonNextModel;

public class SignInWithAmazonNextModelImpl extends BaseModel implements ISignInWithAmazonNextModel{

    public SignInWithAmazonNextModelImpl() {

    }
}
