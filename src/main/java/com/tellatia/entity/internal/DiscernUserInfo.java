/*
 * Serializable Lombok data holder for a user's name, target id and two region ids.
 */
package com.tellatia.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiscernUserInfo implements Serializable {

	private String userName;
	private int regionId;
	private int maxRegionId;
	private String targetId;

}
