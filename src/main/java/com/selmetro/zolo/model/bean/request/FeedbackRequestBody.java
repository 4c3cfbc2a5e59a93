/*
 * Request body for feedback submission. The constructor fills the OS version, model and brand from
 * SystemVersionUtil and sets fixed Bluetooth and user-name strings, so callers only need to set
 * message.
 */
package com.selmetro.zolo.model.bean.request;

import com.selmetro.zolo.utils.SystemVersionUtil;

public class FeedbackRequestBody {

    public String user_phone_os;
    public String user_phone_model;
    public String user_phone_type;
    public String blue_tooth_version;
    public String user_name;
    public String message;

    public FeedbackRequestBody() {
        user_phone_os = SystemVersionUtil.getSystemVersion();
        user_phone_model = SystemVersionUtil.getSystemModel();
        user_phone_type = SystemVersionUtil.getDeviceBrand();
        blue_tooth_version = "Bluetooth 3.0";
        user_name = "ZoloUser";
    }
}
