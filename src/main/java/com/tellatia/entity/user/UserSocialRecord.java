/*
 * Lombok @Data holder for one counted, annotated, timestamped record between a uid and an optional
 * targetId.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserSocialRecord implements Serializable{
	private String code;
	private long uid;
	private Long targetId;
	private int count;
	private String annotation;
	private long time;
}
