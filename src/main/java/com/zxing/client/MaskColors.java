package com.zxing.client;

import android.graphics.Color;

/**
 * Alpha levels for masks; Color.alpha keeps only the top byte of each ARGB literal, so the colour
 * bits are ignored.
 */
public final class MaskColors {

  public static final int MASK_ALPHA_OPAQUE = Color.alpha(0xff000000); //完全不透明
  public static final int MASK_ALPHA_MEDIUM = Color.alpha(0xb0000000);
  public static final int MASK_ALPHA_LIGHT = Color.alpha(0xc0ffff00);
  public static final int MASK_ALPHA_TRANSLUCENT = Color.alpha(0x60000000);
  public static final int MASK_ALPHA_RED = Color.alpha(0xffff0000);

}
