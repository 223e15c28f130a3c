package com.tellatia.entity.user;

import lombok.Data;

/**
 * 描述 经纪人推广视频
 *
 */
@Data
public class AgentVideo {
    /**
     * 视频id
     */
    private String uuid;
    /**
     * 视频创建者
     */
    private Long uid;
    /**
     * 缩略图
     */
    private String poster;
    /**
     * 经纪人的推广视频
     */
    private String videoUrl;
    /**
     * 视频大小
     */
    private Integer size;
    /**
     * 视频时长
     */
    private Integer secondSize;
    /**
     * 创建时间
     */
    private Long timeCreate;

}
