/*
 * Sends form POSTs through one shared OkHttp client and converts JSON replies into the callback's
 * type with one shared Gson. Network work runs on OkHttp's threads, and a Handler bound to the
 * main looper delivers every result, so both callback methods run on the main thread. Every
 * failure path, including a bad status, a parse error or an empty body, ends in onError.
 */
package com.galdaria.webapp.https;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class OkHttpClientManager {
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    private static final Gson mGson = new Gson();

    /**
     * 异步POST表单，JSON解析成callback的类型；失败或无法解析时回调onError
     */
    public static void postAsyn(Context context, String url, Map<String, String> params, final BaseDelegate.ResultCallback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Each map entry becomes one form field; params must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        final Handler delivery = new Handler(context.getMainLooper());
        mOkHttpClient.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // The middle argument is always null on this path.
                        callback.onError(request, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    // A non-2xx status becomes an error; for example, a 500 reply reaches onError
                    // as an IOException with the message HTTP 500.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final Object result = mGson.fromJson(response.body().string(), callback.mType);
                    // Gson returns null for an empty body, and that case is reported as an error
                    // rather than passed on as a null response.
                    if (result == null) throw new IOException("empty response");
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status code is handed over boxed in the Object parameter.
                            callback.onResponse(result, response.code());
                        }
                    });
                } catch (Exception e) {
                    // Parse and other exceptions are wrapped in IOException so they reuse the
                    // failure path and its main-thread delivery.
                    onFailure(response.request(), e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }
}
