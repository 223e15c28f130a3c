/*
 * A serializable type with no fields, so an instance carries no data.
 */
package com.tellatia.entity;

import java.io.Serializable;

public class HighlighField implements Serializable {
}
