/*
 * Groups attribute identifiers from R$attr into six int arrays, one per view name, and pairs each
 * array with index constants that give the position of each attribute in it. To read an attribute
 * from a result laid out like one of these arrays, look up its position through the matching index
 * constant. The arrays are built when R$styleable is initialized. Because the R$attr values are
 * compile-time constants, building the arrays does not initialize R$attr.
 */
package com.tellatia.base;

public final class R$styleable {
    /**
     * Index constants restart at 0 for each group and must equal the element's position. For
     * example, WheelView_textSizeCenter is 6 because WheelView[6] is R$attr.textSizeCenter.
     */
    public static final int BubbleImageView_bubble_angle = 0;
    public static final int BubbleImageView_bubble_arrowHeight = 1;
    public static final int BubbleImageView_bubble_arrowLocation = 2;
    public static final int BubbleImageView_bubble_arrowOffset = 3;
    public static final int BubbleImageView_bubble_arrowTop = 4;
    public static final int BubbleImageView_bubble_arrowWidth = 5;
    public static final int CircleImageView_border_color = 0;
    public static final int CircleImageView_border_overlay = 1;
    public static final int CircleImageView_border_width = 2;
    /**
     * StatusBarHeightView has a single attribute, so its only index is 0 for use_type.
     */
    public static final int StatusBarHeightView_use_type = 0;
    public static final int WheelView_isLoop = 0;
    public static final int WheelView_itemVisibleNum = 1;
    public static final int WheelView_lineColor = 2;
    public static final int WheelView_lineSpaceingDimens = 3;
    public static final int WheelView_textColorCenter = 4;
    public static final int WheelView_textColorOuter = 5;
    public static final int WheelView_textSizeCenter = 6;
    public static final int WheelView_textSizeOuter = 7;
    public static final int WheelView_wheelGravity = 8;
    public static final int XlHRatingBar_canEdit = 0;
    public static final int XlHRatingBar_countSelected = 1;
    public static final int XlHRatingBar_differentSize = 2;
    public static final int XlHRatingBar_dividerWidth = 3;
    public static final int XlHRatingBar_starCount = 4;
    public static final int XlHRatingBar_stateResId = 5;
    public static final int XlHRatingBar_widthAndHeight = 6;
    /**
     * The monindicator indices 0 to 2 cover circleRadius, circleSpacing and cycle, matching the
     * three elements of the monindicator array.
     */
    public static final int monindicator_circleRadius = 0;
    public static final int monindicator_circleSpacing = 1;
    public static final int monindicator_cycle = 2;
    /**
     * Each array lists its R$attr entries in ascending value order, which here also matches the
     * alphabetical order of the index names. Reordering an array without renumbering its index
     * constants would make an index return a different attribute.
     */
    public static final int[] BubbleImageView = {R$attr.bubble_angle, R$attr.bubble_arrowHeight, R$attr.bubble_arrowLocation, R$attr.bubble_arrowOffset, R$attr.bubble_arrowTop, R$attr.bubble_arrowWidth};
    public static final int[] CircleImageView = {R$attr.border_color, R$attr.border_overlay, R$attr.border_width};
    public static final int[] StatusBarHeightView = {R$attr.use_type};
    public static final int[] WheelView = {R$attr.isLoop, R$attr.itemVisibleNum, R$attr.lineColor, R$attr.lineSpaceingDimens, R$attr.textColorCenter, R$attr.textColorOuter, R$attr.textSizeCenter, R$attr.textSizeOuter, R$attr.wheelGravity};
    /**
     * XlHRatingBar holds seven entries, from canEdit (2130903142) to widthAndHeight (2130903646),
     * so its valid indices run from 0 to 6.
     */
    public static final int[] XlHRatingBar = {R$attr.canEdit, R$attr.countSelected, R$attr.differentSize, R$attr.dividerWidth, R$attr.starCount, R$attr.stateResId, R$attr.widthAndHeight};
    public static final int[] monindicator = {R$attr.circleRadius, R$attr.circleSpacing, R$attr.cycle};

    /**
     * Private constructor: R$styleable only holds the arrays and indices above.
     */
    private R$styleable() {
    }
}
