/*
 * Lombok data bean placing one overlay rectangle on a media item, with a float position and size,
 * a target type from the TYPE_ codes and a shape from the SHAPE_ codes.
 */
package com.tellatia.entity.media;

import lombok.Data;

@Data
public class MediaPatch {

    public static final int TYPE_QR_CODE = 0;
    public static final int TYPE_USER_HEARD = 1;
    public static final int TYPE_AGENT_HEARD = 2;

    public static final int SHAPE_SQURAE = 0;
    public static final int SHAPE_CICLE = 1;

    private int id;
    private float x;
    private float y;
    private float width;
    private float height;
    private float mediaId;
    private int targetType; //0:qr code, 1:user heard, 2:agent heard

    private int shape;
}
