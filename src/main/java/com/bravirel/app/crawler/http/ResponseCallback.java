package com.bravirel.app.crawler.http;

/**
 * Answer of a call, on the main thread; T is the type the result is read into. A caller overrides
 * onFailure or onError.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data) throws Exception;

    protected void onFailure(Rong360AppException e) {
        onError(e);
    }

    protected void onError(Rong360AppException e) {
    }
}
