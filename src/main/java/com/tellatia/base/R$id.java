/*
 * Declares five int identifiers, named center, left, right, use_height and use_padding_top, in a
 * non-instantiable holder class.
 */
package com.tellatia.base;

public final class R$id {
    public static final int center = 2131230955;
    public static final int left = 2131231410;
    public static final int right = 2131231550;
    public static final int use_height = 2131232478;
    public static final int use_padding_top = 2131232479;

    private R$id() {
    }
}
