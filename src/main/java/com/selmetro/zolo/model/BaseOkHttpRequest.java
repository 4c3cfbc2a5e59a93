/*
 * Sends HTTP requests through OkHttpUtils for subclasses and passes the library callbacks on to
 * the abstract onBefore, onResponse and onAfter. request picks a builder by method type and adds
 * timestamp and token headers. It targets a base URL read from a system property with the service
 * appended, then attaches the body for POST, PUT and DELETE. Headers and the body are logged, with
 * the token masked. Every call is tagged with this instance, so cancelAllRequests stops all of
 * them. A single NetCallBack, created lazily, serves all requests, and the request id is what
 * tells them apart.
 */
package com.selmetro.zolo.model;

import android.text.TextUtils;

import com.selmetro.zolo.utils.LogUtil;
import com.selmetro.zolo.utils.MD5Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public abstract class BaseOkHttpRequest {

    private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_PUT = 2;
    public static final int METHOD_DELETE = 3;

    /**
     * Replaced on every request call and read later in the same call.
     */
    private OkHttpRequestBuilder requestBuilder;
    private NetCallBack mCallBack;
    /**
     * Reported to onAfter; onError sets it to false.
     */
    protected boolean result;

    protected void request(int id, String service, String body, Map<String, String> headers,
                           long connTimeout, long readTimeout, long writeTimeout, int methodType) {
        if (mCallBack == null) {
            mCallBack = new NetCallBack();
        }

        // methodType must be one of the four METHOD_ constants, because the later steps use
        // requestBuilder as set here.
        switch (methodType) {
            case METHOD_GET:
                requestBuilder = OkHttpUtils.get();
                break;
            case METHOD_POST:
                requestBuilder = OkHttpUtils.postString();
                break;
            case METHOD_PUT:
                requestBuilder = OkHttpUtils.put();
                break;
            case METHOD_DELETE:
                requestBuilder = OkHttpUtils.delete();
                break;
        }

        // Seconds since the epoch, for example 12,345 ms gives "12"; the token is the MD5 of this
        // string followed by a constant suffix.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String token = MD5Util.md5Encrypt(timestamp + "YOUR_TOKEN_SECRET", false);

        // A caller's non-null map is changed in place, and any existing timestamp or token entries
        // are overwritten.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put("timestamp", timestamp);
        headers.put("token", token);

        // service is appended as-is and must be non-null, since String.concat throws on null; the
        // tag links the call to cancelAllRequests, and the id comes back in every callback.
        requestBuilder.url(System.getProperty("zolo.api.url", "https://api.example/v1").concat(service))
                .headers(headers)
                .tag(this)
                .id(id);

        // GET sends no body, POST sends it as UTF-8 JSON, and PUT and DELETE pass it as a request
        // body; each cast matches the builder chosen in the first switch.
        switch (methodType) {
            case METHOD_POST:
                ((PostStringBuilder) requestBuilder).content(body).mediaType(
                        MediaType.parse(MEDIA_TYPE_JSON));
                break;
            case METHOD_PUT:
            case METHOD_DELETE:
                ((OtherRequestBuilder) requestBuilder).requestBody(body);
                break;
        }

        // 打印出 headers
        LogUtil.w("headers start");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // the auth token is masked in the log
            String value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
            LogUtil.e(entry.getKey() + " -> " + value);
        }
        LogUtil.w("headers end");

        // 打印出 body
        if (!TextUtils.isEmpty(body)) {
            LogUtil.w("body start");
            LogUtil.e(body);
            LogUtil.w("body end");
        }

        // Timeouts apply to this call only, and every request shares mCallBack.
        requestBuilder.build()
                .connTimeOut(connTimeout)
                .readTimeOut(readTimeout)
                .writeTimeOut(writeTimeout)
                .execute(mCallBack);
    }

    public void cancelAllRequests() {
        // Cancels every request tagged with this instance.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    protected abstract void onBefore(int requestId);

    protected abstract void onResponse(String response, int requestId);

    protected abstract void onAfter(boolean result, int requestId);

    /**
     * An inner class, so it can call the outer abstract methods and write result.
     */
    private class NetCallBack extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            BaseOkHttpRequest.this.onBefore(id);
        }

        @Override
        public void onAfter(int id) {
            BaseOkHttpRequest.this.onAfter(result, id);
        }

        @Override
        public void onError(Call call, Exception e, int requestId) {
            // Only records the failure; the exception itself is not forwarded.
            result = false;
        }

        @Override
        public void onResponse(String response, int requestId) {
            BaseOkHttpRequest.this.onResponse(response, requestId);
        }
    }
}
