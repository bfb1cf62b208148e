package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2: a failed request. */
public class HttpException extends Exception {
    public HttpException(int exceptionCode, String message) {
        super(exceptionCode + " " + message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
