/*
 * Serializable push message definition holding text, a notify type, an enable state and an Effort;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.tellatia.entity.push;

import com.tellatia.entity.activity.Effort;
import lombok.Data;

import java.io.Serializable;

@Data
public class PushItem implements Serializable {
    private int id;
    private String content;

    /**
     * effortId and effort are separate fields, and nothing here keeps them consistent.
     */
    private int effortId;
    private int notifyType;
    private int state;

    private Effort effort;

    public static final int NOTIFY_TYPE_TO_USER=0;
    public static final int NOTIFY_CONSTOM =1;

    public static final int STATE_NORMAL=0;
    public static final int STATE_DISABLE=1;
}
