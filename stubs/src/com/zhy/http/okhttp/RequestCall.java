/*
 * Stand-in for okhttputils' request call (no registry serves that library): timeouts and an
 * asynchronous execute on okhttp3, with the callback run on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /**
     * onBefore, then onResponse (a 2xx answer's body) or onError, then onAfter; timeouts in ms,
     * 0 keeps okhttp's default.
     */
    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = OkHttpUtils.getInstance().client.newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(mainHandler, call, e, null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        deliver(mainHandler, call, null, response.body().string(), callback);
                    } else {
                        deliver(mainHandler, call, new IOException("HTTP " + response.code()), null, callback);
                    }
                } catch (IOException e) {
                    deliver(mainHandler, call, e, null, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(Handler mainHandler, final Call call, final Exception e, final String body,
                         final StringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled call gets neither onError nor onAfter in this stub, unlike
                // okhttputils, which reports cancellation to onError as an IOException and then
                // calls onAfter.
                if (call.isCanceled()) {
                    return;
                }
                if (e != null) {
                    callback.onError(call, e, id);
                } else {
                    callback.onResponse(body, id);
                }
                callback.onAfter(id);
            }
        });
    }
}
