/*
 * Callback that EventDispatcher calls with each Event of a type the implementer registered for.
 */
package com.tellatia.base.event;

import com.tellatia.entity.event.Event;

/**
 * 事件处理者
 */
public interface EventHandler {

    void onEvent(Event event);
}
