/*
 * Receives the room membership, message and send-status events that ImManager's listener forwards.
 */
package com.mirelor.chat;

import java.util.List;

public interface ImMessageCallback {
    void onRoomJoined(boolean success,String channel);
    void onRoomLeft(String channel);
    void onMembersChanged(List<String> joinedUsers,List<String> leftUsers);
    /**
     * For text messages sendType and sendDescription are empty; for custom messages they carry
     * media-type and media-extra.
     */
    void onMessageReceived(long msgId,long msgTime,String userId,String sendData,String sendType,String sendDescription);
    void onMessageSent(boolean success,Long id,Integer code,
                  Integer type,Boolean isForbidRoom, Integer reasonType, Long forbidEndTime);
}
