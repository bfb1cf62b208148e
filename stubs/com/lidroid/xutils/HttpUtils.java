/*
 * Each download runs on a new thread of its own rather than the library's shared pool, and every
 * callback reaches the main looper through the HttpHandler.
 */
package com.lidroid.xutils;

import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/** Stand-in for xUtils 2's HttpUtils: OkHttp downloads on a thread; callbacks on the main thread. */
public class HttpUtils {
    private final OkHttpClient mClient = new OkHttpClient();

    public HttpUtils configTimeout(int timeout) {
        mClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new HttpException(response.code(), response.message());
                    }
                    final long total = response.body().contentLength();
                    long current = 0, last = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; !handler.isCancelled() && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // Reports progress at most every 500 ms or at the end, while the
                            // library paces it by the callback's rate, 1000 ms by default.
                            if (SystemClock.uptimeMillis() - last >= 500 || current == total) {
                                last = SystemClock.uptimeMillis();
                                final long loaded = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, loaded, false);
                                    }
                                });
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(new File(target)));
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
        return handler;
    }
}
