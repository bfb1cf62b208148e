/*
 * Holds the result callback type, whose generic argument tells the JSON parser which type to
 * build.
 */
package com.galdaria.webapp.https;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseDelegate {

    /**
     * 请求结果的回调（主线程），T为JSON解析成的类型
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // Reads T from the subclass's declared superclass, so each callback must be a concrete
            // subclass such as new ResultCallback<UpdateMode>(){}; a raw subclass fails this cast.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Object object, Exception e);

        public abstract void onResponse(T response, Object httpStatus);
    }
}
