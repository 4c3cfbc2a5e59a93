/*
 * Response envelope holding a result code, a message text and a payload kept as a raw string.
 */
package com.selmetro.zolo.model.bean.response;

public class BaseBean {

    public int res_code;
    public String message;
    public String data;
}
