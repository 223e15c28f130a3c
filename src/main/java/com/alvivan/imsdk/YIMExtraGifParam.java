package com.alvivan.imsdk;

import com.google.gson.annotations.SerializedName;

/**
 * Numeric fields are kept as strings in the JSON; the typed getters convert on read.
 */
public class YIMExtraGifParam {

	@SerializedName(value="extra")
	private String extra;
	@SerializedName(value="level")
	private String level;
	@SerializedName(value="location")
	private String location;
	@SerializedName(value="nickname")
	private String nickName;
	@SerializedName(value="score")
	private String score;
	@SerializedName(value="server_area")
	private String serverArea;
	@SerializedName(value="vip_level")
	private String vipLevel;
	
	/**
	 * 获取自定义字段
	 * 
	 * @return 自定义字段字符串
	 */
	public String getExtra(){
		return extra;
	}
	
	/**
	 * 获取角色等级
	 * 
	 * @return 角色等级
	 */
	public Integer getLevel(){
		// Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so any
		// of those reads as 0.
		try {
			return Integer.valueOf(level);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取位置
	 * 
	 * @return 位置字符串
	 */
	public String getLocation(){
		return location;
	}
	
	/**
	 * 获取昵称
	 * 
	 * @return 昵称字符串
	 */
	public String getNickName(){
		return nickName;
	}
	
	/**
	 * 获取分数
	 * 
	 * @return 分数数字
	 */
	public Long getScore(){
		// Null, blank or non-numeric score reads as 0L, e.g. "12x" gives 0.
		try {
			return Long.valueOf(score);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
	
	/**
	 * 获取服务器区域
	 * 
	 * @return 服务器区域字符串
	 */
	public String getServerArea(){
		return serverArea;
	}
	
	/**
	 * 获取VIP等级
	 * 
	 * @return VIP等级
	 */
	public Integer getVipLevel(){
		// Same rule as getLevel: unparseable or missing text gives 0.
		try {
			return Integer.valueOf(vipLevel);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * 构造函数
	 * @param nickName 		昵称
	 * @param serverArea 	服务器区域
	 * @param location 		位置
	 * @param score 		分数
	 * @param level 		角色等级
	 * @param vipLevel 		VIP等级
	 * @param extra 		自定义字段
	 */
	public YIMExtraGifParam(String nickName, String serverArea, String location,
			Long score, Integer level, Integer vipLevel, String extra) {
		// score, level and vipLevel must be non-null because toString() is called on each.
		super();
		this.nickName = nickName;
		this.serverArea = serverArea;
		this.location = location;
		this.score = score.toString();
		this.level = level.toString();
		this.vipLevel = vipLevel.toString();
		this.extra = extra;
	}
	
	/**
	 * No-arg constructor for Gson, which fills the fields from JSON.
	 */
	public YIMExtraGifParam(){
		
	}

	
	
}
