/*
 * Fetches FAQ entries. getFAQ sends a GET through BaseModel.request, with the language as a header
 * and the product code in the path. For example, productCode "P1" gives "/help/faq/P1", and the
 * response goes to listener.
 */
package com.selmetro.zolo.model.impl;

import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.IFAQModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class FAQModelImpl extends BaseModel implements IFAQModel {

    @Override
    public void getFAQ(int id, String productCode, String language, OnResponseListener listener) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("language", language);
        request(getRequestConfig()
                .setId(id)
                .setService(String.format("/help/faq/%s", productCode))
                .setHeaders(headers), listener, METHOD_GET);
    }
}
