/*
 * Model for the web view screen, adding nothing to its BaseModel inheritance.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IWebviewViewModel;

public class WebviewViewModelImpl extends BaseModel implements IWebviewViewModel{

    public WebviewViewModelImpl() {

    }
}
