/*
 * Declares an empty class with no fields or methods.
 */
package com.tellatia.misc;

public class EmptyPlaceholder {

}
