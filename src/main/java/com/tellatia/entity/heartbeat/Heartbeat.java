/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.tellatia.entity.heartbeat;

import java.io.Serializable;

public class Heartbeat implements Serializable {
}
