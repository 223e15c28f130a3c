package com.tellatia.tools;

/**
 * Implemented by a host activity that wants to know when its fragment's job has completed.
 */
public interface Callback2 {

    void onComplete();
}
