/*
 * Serializable record of one user's progress on one task. It holds the owner uid, task id, state,
 * category and place, plus an attached Task object and its per-step conditions. Accessors store
 * and return fields with no validation, so state is not limited to the constants below.
 */
package com.tellatia.entity.task;

import java.io.Serializable;
import java.util.List;

public class UserTask implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes for the state field. There is no zero code here, so a new instance has state 0, which
	 * matches none of them.
	 */
	public static final int STATE_DOING = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_RECEIVE = 3;
	
	private String id;
	private long uid;
	private int taskId;
	private int state;
	private int category ; // 任务类型
	private int place ; // 任务排名
	private Task task;
    /**
     * Package-private, unlike the other fields. The setter keeps the given list reference itself.
     */
    List<UserTaskCondition> conditions;
	
	 

    public int getCategory() {
        return category;
    }

    public List<UserTaskCondition> getConditions() {
        return conditions;
    }

    public String getId() {
        return id;
    }

    public int getPlace() {
        return place;
    }

    public int getState() {
        return state;
    }

    public Task getTask() {
        return task;
    }

    public int getTaskId() {
        return taskId;
    }

    public long getUid() {
        return uid;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setConditions(List<UserTaskCondition> conditions) {
        this.conditions = conditions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
