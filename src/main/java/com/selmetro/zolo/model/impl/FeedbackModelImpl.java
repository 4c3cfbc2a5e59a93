/*
 * Submits user feedback. submit sends a POST through BaseModel.request, with the email in a header
 * and the JSON of a FeedbackRequestBody as the body.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IFeedbackModel;
import com.selmetro.zolo.model.bean.request.FeedbackRequestBody;
import com.selmetro.zolo.utils.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedbackModelImpl extends BaseModel implements IFeedbackModel {

    @Override
    public void submit(int id, String email, String feedback, OnResponseListener listener) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("email", email);
        // The constructor has already filled the device fields, so only message is set here.
        FeedbackRequestBody body = new FeedbackRequestBody();
        body.message = feedback;
        // The product code in the path is fixed here, while FAQModelImpl takes it as a parameter.
        request(getRequestConfig()
                .setId(id)
                .setService(String.format("/help/feedback/%s", "Z2010"))
                .setHeaders(headers)
                .setBody(JsonUtil.toJson(body)), listener, METHOD_POST);
    }
}
