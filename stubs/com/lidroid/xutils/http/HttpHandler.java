package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for xUtils 2: a running request; once cancelled, no callback runs. */
public class HttpHandler<T> {
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** Runs the callback on the main thread unless cancelled by then. */
    public void post(final Runnable callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) callback.run();
            }
        });
    }
}
