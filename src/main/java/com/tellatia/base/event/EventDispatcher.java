/*
 * Routes events by integer type to handlers through one shared instance. Listeners are kept as a
 * set per type. postEvent wraps a type and payload in an Event, and dispatchEvent calls every
 * handler of that type synchronously on the caller's thread. The type map is created lazily by
 * getListeners.
 */
package com.tellatia.base.event;

import com.tellatia.entity.event.Event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 事件分发器
 */
public class EventDispatcher {

    private static final EventDispatcher instance = new EventDispatcher();
    /**
     * Each set holds a handler only once, so registering the same handler twice for a type still
     * gives one call per event.
     */
    private Map<Integer, Set<EventHandler>> listeners;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * 添加监听者
     *
     * @param type     int
     * @param listener EventHandler
     */
    public void addListener(int type, EventHandler listener) {
        Set<EventHandler> handlers = getListeners(type);
        if (handlers == null) {
            handlers = new HashSet<>();
        }
        handlers.add(listener);
        listeners.put(type, handlers);
    }

    /**
     * 移除监听者
     *
     * @param type     int
     * @param listener EventHandler
     */
    public void removeListener(int type, EventHandler listener) {
        Set<EventHandler> handlers = getListeners(type);
        if (handlers != null) {
            // The emptied set stays in the map, and a later dispatch for this type then calls no
            // one.
            handlers.remove(listener);
        }
    }

    /**
     * 获取监听者
     */
    private Set<EventHandler> getListeners(int type) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        return listeners.get(type);
    }

    /**
     * 发送事件
     *
     * @param type int
     * @param data Object
     */
    public void postEvent(int type, Object data) {
        Event event = new Event(type, data);
        dispatchEvent(event);
    }

    /**
     * 分发事件
     *
     * @param event Event
     */
    public void dispatchEvent(Event event) {
        Set<EventHandler> handlers = getListeners(event.getType());
        if (handlers == null) {
            return;
        }
        // Iterating over a copy lets a handler add or remove listeners while it is being called,
        // without a ConcurrentModificationException. Such changes take effect from the next event.
        for (EventHandler handler : new HashSet<>(handlers)) {
            handler.onEvent(event);
        }
    }

}
