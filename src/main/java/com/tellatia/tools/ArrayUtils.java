package com.tellatia.tools;

public class ArrayUtils {

    /**
     * True when every element is 0 (such as permission results that are all PERMISSION_GRANTED).
     */
    public static boolean isAllZero(int[] values) {
        for (int value : values) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }
}
