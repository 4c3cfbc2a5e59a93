/*
 * Stand-in for okhttputils' OtherRequestBuilder (no registry serves that library): a PUT or
 * DELETE whose body is a plain-text string, empty when none is given.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder {

    private String content;

    public OtherRequestBuilder(String method) {
        super(method);
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content == null ? "" : content);
    }
}
