/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.tellatia.entity.internal;

import java.io.Serializable;

public class UserEffort implements Serializable {
}
