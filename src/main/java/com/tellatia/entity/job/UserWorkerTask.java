/*
 * Serializable Lombok data bean for a task owned by uid, carrying an image, a medium, a comment
 * and the ware it was taken on. The int state field pairs with the STATE_ codes declared below,
 * which run from 0 to 6.
 */
package com.tellatia.entity.job;

import com.tellatia.entity.medium.UserWare;
import lombok.Data;

import java.io.Serializable;

@Data
public class UserWorkerTask implements Serializable {


    /**任务刚创建，还没进入处理中*/
    public static final int STATE_CREATE = 0;
    /**任务在处理中状态，接到任务者刚接口*/
    public static final int STATE_HANDLER = 1;
    /**任务完成*/
    public static final int STATE_FINISH = 2;
    /**超时，超过指定时间未完成*/
    public static final int STATE_TIMEOUT = 3;
    /**用户取消该任务*/
    public static final int STATE_CANCEL = 4;
    /**非法图片*/
    public static final int STATE_ILLEGAL = 5;
    /** 预处理状态，该状态任何人都不可接此任务，等处于关闭此类任务时改为STATE_CREATE状态**/
    public static final int STATE_PREHANDLER = 6;



    private String id;
    private long uid; //用户id
    private long timeCreate; //创建时间

    private int state;
    private String userWareId;  //接到的用户wireId
    /**
     * A boxed Long, so unlike the primitive time fields it can stay null until the task finishes
     * or times out.
     */
    private Long timeFinish; //任务完成或者任务超时的时间
    private String image;
    private int medium;
    private String comment;
    private long wareUid;

    private UserWare userWare;
}
