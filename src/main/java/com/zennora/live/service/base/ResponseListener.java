/*
 * Callback pair for one request: decoded body or failure text.
 */
package com.zennora.live.service.base;

public interface ResponseListener<T> {

    void onData(T data);

    void onMessage(String msg);
}
