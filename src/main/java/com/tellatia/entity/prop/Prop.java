/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.tellatia.entity.prop;

import java.io.Serializable;

public class Prop implements Serializable {
}
