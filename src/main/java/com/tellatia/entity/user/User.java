/*
 * Serializable data holder for one user: identifiers, profile text, gender and level values, lists
 * of related roles, games, orgs, social accounts, platforms and playmates, running counters and
 * daily Boolean flags. Lombok generates all accessors and object methods from the fields, so the
 * class holds no logic of its own.
 */
package com.tellatia.entity.user;

import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.org.Org;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode cover every field, lists included, so changing any field
 * of a user kept in a hash set changes its hash; the Boolean wrapper fields get getters named
 * getFollowing and so on, not isFollowing.
 */
@Data
public class User implements Serializable {

	/**
	 * 1.男
	 */
	public static final int GENDER_MALE = 1;

	/**
	 * 2.女
	 */
	public static final int GENDER_FEMALE = 2;

	/**
	 * Changing this value makes previously serialized users fail to deserialize. Serializing a
	 * user also serializes its lists, so their element types must be serializable too.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long defaults to 0 when unset, so an id of 0 cannot be told apart from no id;
	 * the int counters likewise start at 0, while the Boolean flags start as null.
	 */
	private long id;
	/**
	 * 微信第三方平台唯一标识
	 */
	private String wkopenId;
	/**
	 * 原始微信openId
	 */
	private String wxopenId;
	/**
	 * 头像
	 */
	private String avatar;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 简介
	 */
	private String intro;
	/**
	 * 直播封面
	 */
	private String livePoster;
	/**
	 * 封面
	 */
	private String poster;

	/**
	 * 设备ID
	 */
	private String deviceId;

	/**
	 * 邀请码
	 */
	private String inviteCode;

	/**
	 * 开通城市code
	 */
	private String locationCode;
	/**
	 * 邀请状态
	 */
	private String inviteFlag;
	/**
	 * 生日
	 */
	private long birthday;
	/**
	 * 性别：1.男 2.女
	 */
	private int gender;

	/**
	 * 粉币经验
	 */
	private int exp;
	/**
	 * 粉币等级
	 */
	private int level;
	/**
	 * 艺人经验
	 */
	private int actorExp;
	/**
	 * 艺人等级
	 */
	private int actorLevel;

	/**
	 * 用户的角色
	 */
	private List<UserRole> roles;
	/**
	 * 用户的游戏
	 */
	private List<UserGame> userGames;
	/**
	 * 用户的维权组织
	 */
	private List<Org> orgs;

	/**
	 * 代理信息
	 */
	private UserAgent userAgent;

	/**
	 * 社交账号
	 */
	private List<UserSocial> userSocials;

	/**
	 * 游戏名
	 */
	private List<UserPlatform> userPlatforms;
	/**
	 * 该用户的陪玩列表
	 */
	private List<Playmate> playmates;

	/**
	 * 关注数
	 */
	private int countFollowing;
	/**
	 * 粉丝数
	 */
	private int countFollowed;
	/**
	 * 学生数
	 */
	private int countStudent;
	/**
	 * 人气
	 */
	private int countPopularity;
	/**
	 * 代理的粉丝数量
	 */
	private int countAgentFans;
	/**
	 * 直接邀请的人数
	 */
	private int countInvite;
	/**
	 * 间接邀请的人数
	 */
	private int countInviteSecond;
	/**
	 * 导师费（粉币）
	 */
	private int countBillTutor;
	/**
	 * 军团费（粉币）
	 */
	private int countBillArmy;
	/**
	 * 邀请费-粉猪（粉币）
	 */
	private int countBillInviteCoin;
	/**
	 * 邀请费-角色（粉币）
	 */
	private int countBillInviteCoinSecond;
	/**
	 * 邀请费-动播（粉币）
	 */
	private int countBillInviteTrade;
	/**
	 * 邀请费-角色（动播粉币）
	 */
	private int countBillInviteTradeSecond;
	/**
	 * 代理服务费（人民币）
	 */
	private int countBillInviteAgent;
	/**
	 * 代理服务费（人民币）
	 */
	private int countBillInviteAgentLeader;
	/**
	 * 我下面推荐的通告数
	 */
	private int countCelebMedium;
	/**
	 * 我下面成功陪玩的订单数
	 */
	private int countPlaymateOrder;
	/**
	 * 我下面推荐的陪玩数
	 */
	private int countPlaymateMedium;

	/**
	 * 是否关注
	 */
	private Boolean following;

	/**
	 * 每日签到
	 */
	private Boolean dailySign;

	/**
	 * 每日直播
	 */
	private Boolean dailyShow;

	/**
	 * 每日点赞
	 */
	private Boolean dailyShare;

	/**
	 * 是否加入公开微粉群
	 */
	private Boolean crowdTeam;
}
