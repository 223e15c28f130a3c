package com.tellatia.entity.interactive;

import com.tellatia.entity.user.PostAddress;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 用户互动服务表
 */
@Data
public class UserInteractiveServe implements Serializable {
    /**
     * 表示新建打单状态
     */
    public static final int STATE_CREATE = 0;
    /**
     * 表示接单状态
     */
    public static final int STATE_READY = 1;
    /**
     * 表示完成状态
     */
    public static final int STATE_FINISH = 2;
    /**
     * 表示验收状态
     */
    public static final int STATE_CHECKED = 3;
    /**
     * 打单编号
     */
    private String id;
    /**
     * 老板编号
     */
    private long uidBoss;
    /**
     * 陪玩编号
     */
    private Long uidPlaymate;
    /**
     * 打单时间
     */
    private long timeCreate;
    /**
     * 完成时间
     */
    private Long timeFinish;
    /**
     * 验收时间
     */
    private Long timeChecked;
    /**
     * 具体服务编号
     */
    private int interactiveServeId;
    /**
     * 打单状态，分别为新建{@link #STATE_CREATE}，
     * 接单{@link #STATE_READY}，完成{@link #STATE_FINISH}，验收{@link #STATE_CHECKED}
     */
    private int state;
    /**
     * 是否已评论
     */
    private Boolean comment;
    /**
     * 完成后上传的图片
     */
    private List<String> finishImages;
    /**
     * 互助服务项
     */
    private InteractiveServe interactiveServe;
    /**
     * 老板打单的内容
     */
    private String postContent;
    /**
     * 老板打单的地址
     */
    private PostAddress postAddress;
}
