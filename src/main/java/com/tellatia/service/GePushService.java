/*
 * Empty subclass of the SDK push service, inheriting all its behaviour.
 */
package com.tellatia.service;

import com.igexin.sdk.PushService;

public class GePushService extends PushService {
}
