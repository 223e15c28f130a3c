/*
 * Serializable Lombok data class for a tribe post: author, title, place name and coordinates, a
 * list of media items, an optional target reference, and counters for comments, shares, praise,
 * reports and reads. Lombok generates the accessors, equals, hashCode and toString from every
 * field, media list included.
 */
package com.tellatia.entity.timeline;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TribeBlog implements Serializable {
    /**
     * The source, state and type codes overlap in value, so 1 means tribe source, normal state or
     * video type depending on which field holds it.
     */
    public static final int SOURCE_TIMELINE = 0 ; // 从时间线上创建
    public static final int SOURCE_TRIBE = 1 ; // 从部落内创建
    public static final int STATE_CREATE = 0;//待审核
    public static final int STATE_NORMAL = 1;//正常
    public static final int STATE_DISABLE = 2;//审核未通过

    public static final int TYPE_DEFAULT = 0; //默认类型
    public static final int TYPE_VIDEO = 1; //视频
    public static final int TYPE_LIVE = 2; //直播
    public static final int TYPE_VOTE = 3; //投票
    public static final int TYPE_LUCKY_DRAW = 4; //抽奖
    public static final int TYPE_SKILL_BOOK = 5; //秘籍
    public static final int TYPE_GAME_SCORE = 6; //游戏对分
    public static final int TYPE_CONTRIBUTE = 7; //他请客
    public static final int TYPE_GODDESS = 8; //女神
    public static final int TYPE_BIGGOD = 9; //大神
    
    public static final int TYPE_FEEDBACK=10; //反馈

    private String id ;
    private String title ; // 标题
    private String tribeId ; // 部落id
    private String location ; // 地点名
    private Integer type ; // 部落微博类型
    private double x ; // 经度
    private double y ; // 纬度
    private Integer state;
    private int source ; // 动态来源0：从时间线上创建，1：从部落内创建
    private long time ;
    private long uid ; // 作者uid
    private List<BlogMedia> medias ; // 多媒体内容
    /**
     * Boxed values such as top and praise stay null when unset, unlike the primitive counts, which
     * start at 0.
     */
    private Boolean top ; // 该微博是否置顶
    private String targetId ; // 目标id
    private Integer targetType ; // 目标类型
    private int countComment;
    private int countShare;
    private int countPraise;
    private int countReport;
    private int countRead;
    private Boolean praise; // 分享到时间线的用户是否点赞
    
}
