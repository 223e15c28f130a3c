/*
 * Holds only the two member action codes, with the same values as in Crop.
 */
package com.tellatia.entity.interactive;

public class CropAction {

    public static final int ACTION_ADD_MEMBER = 0;
    public static final int ACTION_REMOVE_MEMBER = 1;

}
