/*
 * Serializable Lombok data holder linking a user to an agent, with a state, creation time,
 * annotation, score, day count and clan.
 */
package com.tellatia.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserSupportAgent implements Serializable {

	public static final int STATE_CREATE = 0;
	public static final int STATE_FREE = 1;
	public static final int STATE_DELETE = 2;

	private long uid;
	/**
	 * Holds STATE_CREATE, STATE_FREE or STATE_DELETE; nothing here checks the range.
	 */
	private int state;
	private long agentUid;
	private long timeCreate;
	private String annotation;
	private int score;
	private int countDay;
	private AgentClan agentClan;
	
}
