/*
 * Declares one int identifier per attribute name in a holder class that has no instances and no
 * methods. R$styleable copies these values into its arrays, and an attribute's position in such an
 * array must match that array's index constant.
 */
package com.tellatia.base;

public final class R$attr {
    /**
     * Values rise in declaration order, from 2130903106 for border_color to 2130903646 for
     * widthAndHeight. Each field is a compile-time constant, so Java copies its value into every
     * class that reads it, and a changed value reaches those classes only after they are
     * recompiled.
     */
    public static final int border_color = 2130903106;
    public static final int border_overlay = 2130903107;
    public static final int border_width = 2130903108;
    public static final int bubble_angle = 2130903124;
    public static final int bubble_arrowHeight = 2130903125;
    public static final int bubble_arrowLocation = 2130903126;
    public static final int bubble_arrowOffset = 2130903127;
    public static final int bubble_arrowTop = 2130903128;
    public static final int bubble_arrowWidth = 2130903129;
    public static final int canEdit = 2130903142;
    public static final int circleRadius = 2130903175;
    public static final int circleSpacing = 2130903176;
    public static final int countSelected = 2130903218;
    public static final int cycle = 2130903224;
    public static final int differentSize = 2130903229;
    public static final int dividerWidth = 2130903235;
    public static final int isLoop = 2130903317;
    public static final int itemVisibleNum = 2130903332;
    public static final int lineColor = 2130903351;
    public static final int lineSpaceingDimens = 2130903353;
    public static final int starCount = 2130903514;
    public static final int stateResId = 2130903515;
    public static final int textColorCenter = 2130903585;
    public static final int textColorOuter = 2130903586;
    public static final int textSizeCenter = 2130903590;
    public static final int textSizeOuter = 2130903591;
    public static final int use_type = 2130903641;
    public static final int wheelGravity = 2130903645;
    public static final int widthAndHeight = 2130903646;

    /**
     * The private constructor keeps the class a namespace for constants, since nothing outside it
     * can create an instance.
     */
    private R$attr() {
    }
}
