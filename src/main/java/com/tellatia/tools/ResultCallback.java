package com.tellatia.tools;

/**
 * A ResultListener under the name its callers use, so it can be passed wherever one is taken.
 */
public interface ResultCallback extends ResultListener {
}
