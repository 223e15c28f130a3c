package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * App 配置项集合
 */
@Data
@ToString
public class AppConfig implements Serializable {

    /** 主键 */
    private int id;
    /** 应用编码 */
    private int appCode;
    /** 商店页 */
    private String webStore;
    /** 官网 */
    private String webOfficial;
    /** 协议 */
    private String webAgreement;
    /** 隐私政策 */
    private String webPrivacy;
    /** 商店页协议 */
    private String webStoreAgreement;
    /** 活动券帮助链接 */
    private String activityTicketHelp;
    /** 下载链接 */
    private String appDownload;
    /** 视频券领取引导 */
    private String guideVideoTicketAccept;
    /** 视频券奖励引导 */
    private String guidVideoTicketReward;
    /** 图片券领取引导 */
    private String guidImgTicketAccept;
    /** 图片券奖励引导 */
    private String guidImgTicketReward;
    /** 引导规则图片 */
    private String imageGuideRule;
    /** 引导技巧图片 */
    private String imageGuideSkill;
    /** 引导二维码图片 */
    private String imageGuideCode;
    /** 微信群二维码 */
    private String imageWxGroup;
    /** 当面分享图片 */
    private String imageFaceShare;

}
