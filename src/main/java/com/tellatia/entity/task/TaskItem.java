/*
 * Serializable data holder for one step of a task: the owning task id, the step number, the target
 * for that step and an optional reward. Getters and setters read and write the fields with no
 * checks.
 */
package com.tellatia.entity.task;

import java.io.Serializable;

public class TaskItem implements Serializable{

	private int id ; 
    private int taskId ;
	private int step ; //步骤
	private int target ; // 该步骤目标
	/**
	 * Boxed so it can be null, unlike the int fields, which default to 0.
	 */
	private Integer reward ; //该步骤的奖励
	

    public int getId() {
        return id;
    }

    public Integer getReward() {
        return reward;
    }

    public int getStep() {
        return step;
    }

    public int getTarget() {
        return target;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReward(Integer reward) {
        this.reward = reward;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
