/*
 * Converts ImMessage records into ImEvent or NotifyEvent objects by checking the message type and
 * then parsing the content with JsonUtils.fromJson. Each converter returns null when the type
 * differs, when the content is blank or when parsing fails, so callers must check for null.
 */
package com.tellatia.base;

import com.tellatia.entity.chat.ImEvent;
import com.tellatia.entity.chat.ImMessage;
import com.tellatia.entity.chat.NotifyEvent;

import java.util.Collection;
import java.util.Map;

public class MessageEventUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static ImEvent toPrivateImEvent(ImMessage msg) {
        // msg itself must not be null; getType is called without a check.
        if (msg.getType() != ImMessage.TYPE_MY_PRIVATE) {
            return null;
        }

        if (JsonUtils.isBlank(msg.getContent())) {
            return null;
        }

        return JsonUtils.fromJson(msg.getContent(), ImEvent.class);
    }

    public static ImEvent toRoomImEvent(ImMessage msg) {
        if (msg.getType() != ImMessage.TYPE_ROOM_IM) {
            return null;
        }

        if (JsonUtils.isBlank(msg.getContent())) {
            return null;
        }

        return JsonUtils.fromJson(msg.getContent(), ImEvent.class);
    }

    public static NotifyEvent toRoomNotifyEvent(ImMessage msg) {
        if (msg.getType() != ImMessage.TYPE_ROOM_NOTIFY) {
            return null;
        }

        if (JsonUtils.isBlank(msg.getContent())) {
            return null;
        }

        return JsonUtils.fromJson(msg.getContent(), NotifyEvent.class);
    }

    /**
     * Parses the JSON string stored under key into claxx. A missing key, a null data map or any
     * exception yields null.
     */
    public static <T> T getDataValue(NotifyEvent notifyEvent, String key, Class<T> claxx) {
        try {
            Map<String, String> map = notifyEvent.getData();
            if (!map.containsKey(key)) {
                return null;
            }
            return JsonUtils.fromJson(map.get(key), claxx);
        } catch (Exception e) {
            return null;
        }
    }
}
