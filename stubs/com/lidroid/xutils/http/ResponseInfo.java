package com.lidroid.xutils.http;

/** Stand-in for xUtils 2: what a finished request gives. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
