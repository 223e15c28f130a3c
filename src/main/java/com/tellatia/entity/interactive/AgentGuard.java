/*
 * A serializable Lombok data holder that carries only an agent's uid.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

@Data
public class AgentGuard implements Serializable {

    /**
     * 被守护的爱豆
     */
    private long agentUid;
}
