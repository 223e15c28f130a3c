/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.tellatia.entity.task;

import java.io.Serializable;

public class Task implements Serializable {
}
