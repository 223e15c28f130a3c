package com.tellatia.util;

import com.tellatia.entity.chat.ImEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Group (room) chat events received while the app runs, kept per group id in arrival order, with
 * an unread count per group. MainService adds them; the message list and the home badge read
 * them. Nothing is persisted.
 */
public class ImEventCache {

    private static final ImEventCache instance = new ImEventCache();

    public static ImEventCache getInstance() {
        return instance;
    }

    private final Map<String, Vector<ImEvent>> events = new LinkedHashMap<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    private ImEventCache() {
    }

    /**
     * Appends the event to its group and counts it as unread.
     */
    public synchronized void addEvent(String groupId, ImEvent event) {
        Vector<ImEvent> list = events.get(groupId);
        if (list == null) {
            list = new Vector<>();
            events.put(groupId, list);
        }
        list.add(event);
        unreadCounts.put(groupId, getUnreadCount(groupId) + 1);
    }

    public synchronized Vector<ImEvent> getEvents(String groupId) {
        return events.get(groupId);
    }

    /**
     * The groups that have events, each mapped to true; a copy, in the order the groups appeared.
     */
    public synchronized Map<String, Boolean> getEnabledMap() {
        Map<String, Boolean> map = new LinkedHashMap<>();
        for (String groupId : events.keySet()) {
            map.put(groupId, true);
        }
        return map;
    }

    public synchronized void clearEvents() {
        events.clear();
    }

    public synchronized int getUnreadCount(String groupId) {
        Integer count = unreadCounts.get(groupId);
        return count == null ? 0 : count;
    }

    public synchronized Integer getTotalUnread() {
        int total = 0;
        for (Integer count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    public synchronized void clearUnreadCounts() {
        unreadCounts.clear();
    }

    /**
     * The description stored for a group id, or null.
     */
    public synchronized String getValue(String groupId) {
        return values.get(groupId);
    }
}
