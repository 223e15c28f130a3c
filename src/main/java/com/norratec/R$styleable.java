/*
 * Groups attribute IDs from R$attr into one int array per custom view, with an index constant
 * giving each attribute's slot in its array. The arrays repeat the R$attr values literally, in
 * ascending order, and the index constants follow that same order. Adding or moving an attribute
 * means updating the array, every later index in that group and R$attr together.
 */
package com.norratec;

public final class R$styleable {

    public static final int[] BubbleImageView = new int[]{2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129};
    public static final int BubbleImageView_bubble_angle = 0;
    public static final int BubbleImageView_bubble_arrowHeight = 1;
    public static final int BubbleImageView_bubble_arrowLocation = 2;
    public static final int BubbleImageView_bubble_arrowOffset = 3;
    public static final int BubbleImageView_bubble_arrowTop = 4;
    public static final int BubbleImageView_bubble_arrowWidth = 5;
    public static final int[] CircleImageView = new int[]{2130903106, 2130903107, 2130903108};
    public static final int CircleImageView_border_color = 0;
    public static final int CircleImageView_border_overlay = 1;
    public static final int CircleImageView_border_width = 2;
    public static final int[] StatusBarHeightView = new int[]{2130903641};
    public static final int StatusBarHeightView_use_type = 0;
    /**
     * In WheelView, index 6 is WheelView_textSizeCenter, and WheelView[6] is 2130903590, the same
     * value as R$attr.textSizeCenter. Every index constant here pairs with its array the same way.
     */
    public static final int[] WheelView = new int[]{2130903317, 2130903332, 2130903351, 2130903353, 2130903585, 2130903586, 2130903590, 2130903591, 2130903645};
    public static final int WheelView_isLoop = 0;
    public static final int WheelView_itemVisibleNum = 1;
    public static final int WheelView_lineColor = 2;
    public static final int WheelView_lineSpaceingDimens = 3;
    public static final int WheelView_textColorCenter = 4;
    public static final int WheelView_textColorOuter = 5;
    public static final int WheelView_textSizeCenter = 6;
    public static final int WheelView_textSizeOuter = 7;
    public static final int WheelView_wheelGravity = 8;
    /**
     * XlHRatingBar's seven IDs are not adjacent in R$attr: canEdit at 2130903142 and
     * widthAndHeight at 2130903646 sit at indices 0 and 6. The indices count array slots, not
     * attribute IDs.
     */
    public static final int[] XlHRatingBar = new int[]{2130903142, 2130903218, 2130903229, 2130903235, 2130903514, 2130903515, 2130903646};
    public static final int XlHRatingBar_canEdit = 0;
    public static final int XlHRatingBar_countSelected = 1;
    public static final int XlHRatingBar_differentSize = 2;
    public static final int XlHRatingBar_dividerWidth = 3;
    public static final int XlHRatingBar_starCount = 4;
    public static final int XlHRatingBar_stateResId = 5;
    public static final int XlHRatingBar_widthAndHeight = 6;
    public static final int[] monindicator = new int[]{2130903175, 2130903176, 2130903224};
    public static final int monindicator_circleRadius = 0;
    public static final int monindicator_circleSpacing = 1;
    public static final int monindicator_cycle = 2;

    private R$styleable() {}
}
