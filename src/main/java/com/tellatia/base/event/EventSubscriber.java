/*
 * Base for handlers that register themselves for their own event type when constructed. Each
 * receives the event payload cast to T, and events whose payload is null are skipped.
 */
package com.tellatia.base.event;

import com.tellatia.entity.event.Event;

/**
 * 事件订阅者
 */
public abstract class EventSubscriber<T> implements EventHandler {

    protected EventDispatcher eventDispatcher;

    /**
     * getType runs here before subclass fields are initialized, so it must not depend on them.
     */
    public EventSubscriber() {
        eventDispatcher = EventDispatcher.getInstance();
        eventDispatcher.addListener(getType(), this);
    }

    /**
     * 事件消息类型
     *
     * @return int
     */
    public abstract int getType();

    @Override
    public void onEvent(Event event) {
        Object object = event.getData();
        if (object == null) {
            return;
        }
        onDataEvent((T) object);
    }

    /**
     * 事件处理
     *
     * @param data T
     */
    public abstract void onDataEvent(T data);

}
