package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserSocial implements Serializable{
	public static final int TYPE_FOLLOWING = 0;		//!用户关注
	public static final int TYPE_BREAK = 1;			//!用户拉黑
	public static final int TYPE_TEACHER = 3;		//!侣仆
	public static final int TYPE_CELEB = 4;			//!大神

	public static final int STATE_NORMAL = 0;		//!正常状态
	public static final int STATE_CANCEL = 1;		//!被取消

	private long uid;              //!mine uid
	private long targetId;         //!another one uid
	private int type;              //!关系 follow, break, pull_black etc
	private long time;                 //!set the relation time
	private int state;
	private Boolean mutual;
	private Integer count;
	private String counterId;
}
