package com.tellatia.tools;

/**
 * Result of an asynchronous job: whether it succeeded, and what it produced (may be null).
 */
public interface ResultListener {

    void onResult(boolean success, Object data);
}
