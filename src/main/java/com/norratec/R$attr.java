/*
 * Holds one int identifier for each custom view attribute, as compile-time constants in a final
 * class that cannot be instantiated. Each of the 29 values here also appears in exactly one
 * R$styleable array, so the two classes have to stay in step. Because the fields are static final
 * literals, javac copies their values into every class that reads them. A changed value therefore
 * only reaches those readers once they are recompiled.
 */
package com.norratec;

public final class R$attr {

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

    /**
     * The spelling lineSpaceingDimens is shared with R$styleable.WheelView_lineSpaceingDimens, so
     * renaming one without the other breaks the name match between them.
     */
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

    private R$attr() {
    }
}
