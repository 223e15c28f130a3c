/*
 * Serializable per-user copy of one task step, linking a user task through userTaskId to a task
 * item through taskItemId. The step, target and reward fields mirror those of TaskItem, while
 * finish, state and the two timestamps track the user's progress on that step. Every accessor is a
 * plain field read or write, so keeping these fields consistent with each other is left to the
 * caller.
 */
package com.tellatia.entity.task;

import java.io.Serializable;

public class UserTaskCondition implements Serializable{
	
	/**
	 * Codes for the state field, running 0 to 3, whereas UserTask defines only 1 to 3 for its own
	 * state.
	 */
	public static final int STATE_CREATE = 0;
	public static final int STATE_DOING = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_RECEIVE = 3;
	
	private String id ;  
	private long uid ;
	private String taskName ; // 任务名称
	private String userTaskId ;		//关联表user_task
	private int taskItemId ; //关联表task_item 
	private int state ;  // 该步骤完成情况 0-create，1-doing,2-finish,3-receive
	/**
	 * Progress counted toward target. Nothing here caps it at target or changes state when it gets
	 * there.
	 */
	private int finish ;  // 步骤进度
	private int step ; // 步骤
	private int target ; // 该步骤要求
	private Integer reward ; //该步骤的奖励
	/**
	 * Primitive, so it defaults to 0, while updateTime is boxed and stays null until set.
	 */
	private long createTime ; //创建时间
	private Long updateTime ; // 更新时间
	

    public long getCreateTime() {
        return createTime;
    }

    public int getFinish() {
        return finish;
    }

    public String getId() {
        return id;
    }

    public Integer getReward() {
        return reward;
    }

    public int getState() {
        return state;
    }

    public int getStep() {
        return step;
    }

    public int getTarget() {
        return target;
    }

    public int getTaskItemId() {
        return taskItemId;
    }

    public String getTaskName() {
        return taskName;
    }

    public long getUid() {
        return uid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserTaskId() {
        return userTaskId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReward(Integer reward) {
        this.reward = reward;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTaskItemId(int taskItemId) {
        this.taskItemId = taskItemId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }
}
