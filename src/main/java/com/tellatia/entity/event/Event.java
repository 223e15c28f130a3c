package com.tellatia.entity.event;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An event of EventDispatcher: its type number and what goes with it.
 */
@Getter
@AllArgsConstructor
public class Event {

    private int type;

    private Object data;
}
