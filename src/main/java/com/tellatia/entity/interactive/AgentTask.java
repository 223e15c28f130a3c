/*
 * An empty serializable type with no fields or behavior of its own.
 */
package com.tellatia.entity.interactive;

import java.io.Serializable;

public class AgentTask implements Serializable {
}
