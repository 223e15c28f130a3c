/*
 * Holds the Dialog_Fullscreen style resource ID as a constant.
 */
package com.zxing.client;

public final class R$style {
  private R$style() {}
  public static final int Dialog_Fullscreen;

  static
  {
    Dialog_Fullscreen = 2131689677;
  }
}
