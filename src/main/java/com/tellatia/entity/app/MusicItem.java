/*
 * A serializable type with no fields, so an instance carries no data.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

public class MusicItem implements Serializable {
}
