/*
 * Stand-in for okhttputils' PostStringBuilder (no registry serves that library): a POST whose
 * body is a string of the given media type (plain text when none is given).
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder() {
        super("POST");
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8"),
                content == null ? "" : content);
    }
}
