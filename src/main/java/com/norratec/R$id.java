/*
 * Holds five identifier constants as compile-time ints in a non-instantiable class; their values
 * rise in declaration order, so each is distinct.
 */
package com.norratec;

public final class R$id {

    public static final int center = 2131230955;

    public static final int left = 2131231410;

    public static final int right = 2131231550;

    public static final int use_height = 2131232478;

    public static final int use_padding_top = 2131232479;

    private R$id() {}
}
