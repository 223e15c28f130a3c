package com.norratec;

public interface ResultCallback {
    /**
     * result is untyped; callers cast it to the request's body type, and it may be null.
     */
    void onSuccess(Object result);

    void onError(Throwable t);
}
