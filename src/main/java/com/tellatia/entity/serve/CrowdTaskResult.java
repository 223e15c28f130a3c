/*
 * Serializable bundle of a server crowd task, a task item and two users, with public fields
 * besides the Lombok accessors.
 */
package com.tellatia.entity.serve;

import com.tellatia.entity.user.User;
import lombok.Data;

import java.io.Serializable;

@Data
public class CrowdTaskResult implements Serializable {
    public ServerCrowdTask serverCrowdTask;
    public ServerCrowdTaskItem serverCrowdItem;
    public User agent;
    public User selected;
}
