/*
 * Serializable Lombok data holder for one recommendation entry: a target id, a TYPE_ kind, a time
 * and optional boxed counts.
 */
package com.tellatia.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class RecommendItem implements Serializable {

	public static final int TYPE_AGENT_FANS = 0;
	public static final int TYPE_AGENT_GUARD = 1;
	public static final int TYPE_AGENT_ACTIVITY = 2;
	public static final int TYPE_SOCIAL_TEACHER = 3;
	public static final int TYPE_AGENT_SUPPORT = 4;

	private String id;
	
	private String targetId;
	private int type;
	private long time;
	/**
	 * Boxed Integer, so value and recommendCount stay null when unset instead of 0.
	 */
	private Integer value;
	
	private Integer recommendCount;
	private String platformUserId;
	private String annotation;

}
