/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.tellatia.entity;

import java.io.Serializable;

public class HandlerException extends Exception implements Serializable  {
    private static final long serialVersionUID = 1L;

    public HandlerException(String msg) {
        super(msg);
    }
}
