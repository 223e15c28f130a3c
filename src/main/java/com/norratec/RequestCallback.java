package com.norratec;

/**
 * The same callback as ResultCallback, under the name some callers use.
 */
public interface RequestCallback extends ResultCallback {
}
