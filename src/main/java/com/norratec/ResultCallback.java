package com.norratec;

public interface ResultCallback<T> {
    /**
     * result is the request's body (callers of the raw type cast it), and it may be null.
     */
    void onSuccess(T result);

    void onError(Throwable t);
}
