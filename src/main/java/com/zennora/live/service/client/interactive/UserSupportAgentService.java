/*
 * Declares an interface with no methods, so it defines no endpoints.
 */
package com.zennora.live.service.client.interactive;

public interface UserSupportAgentService {
}
