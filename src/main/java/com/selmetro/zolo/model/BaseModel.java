package com.selmetro.zolo.model;

import com.selmetro.zolo.listener.OnResponseListener;

import java.util.Map;

/**
 * Base of the models. A request is described by a RequestConfig, and its callbacks go to the
 * listener of the latest request, on the main thread.
 */
public abstract class BaseModel extends BaseOkHttpRequest {

    private OnResponseListener mListener;

    /**
     * A new config with the default timeouts and id 0.
     */
    public RequestConfig getRequestConfig() {
        return new RequestConfig();
    }

    /**
     * method is one of the METHOD_ constants of BaseOkHttpRequest.
     */
    public void request(RequestConfig config, OnResponseListener listener, int method) {
        mListener = listener;
        request(config.id, config.service, config.body, config.headers,
                config.connTimeout, config.readTimeout, config.writeTimeout, method);
    }

    @Override
    protected void onBefore(int requestId) {
        if (mListener != null) {
            mListener.onBefore(requestId);
        }
    }

    @Override
    protected void onResponse(String response, int requestId) {
        // An error clears result again, so onAfter tells whether this request got a response.
        result = true;
        if (mListener != null) {
            mListener.onSuccess(response, requestId);
        }
    }

    @Override
    protected void onAfter(boolean result, int requestId) {
        if (mListener != null) {
            mListener.onAfter(result, requestId);
        }
    }

    /**
     * Chainable request settings. Every request waits up to 10 s to connect, read and write.
     */
    public static class RequestConfig {
        private int id;
        private String service;
        private String body;
        private Map<String, String> headers;
        private final long connTimeout = 10000;
        private final long readTimeout = 10000;
        private final long writeTimeout = 10000;

        public RequestConfig setId(int id) {
            this.id = id;
            return this;
        }

        public RequestConfig setService(String service) {
            this.service = service;
            return this;
        }

        public RequestConfig setBody(String body) {
            this.body = body;
            return this;
        }

        public RequestConfig setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }
    }
}
