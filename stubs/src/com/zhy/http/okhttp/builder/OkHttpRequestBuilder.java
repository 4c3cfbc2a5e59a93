/*
 * Stand-in for okhttputils' request builder (no registry serves that library): url, headers,
 * tag and id of one okhttp3 request. As is, it builds a request without a body (GET).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.RequestCall;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {

    private final String method;
    private String url;
    private Map<String, String> headers;
    private Object tag;
    private int id;

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    /**
     * The body sent; null for none.
     */
    protected RequestBody buildBody() {
        return null;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag).method(method, buildBody());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(builder.build(), id);
    }
}
