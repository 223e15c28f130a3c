/*
 * Receives VoiceManager's engine state, channel join and leave results, and member changes split
 * into joined and left lists.
 */
package com.mirelor.chat;

import java.util.List;

public interface VoiceCallback {
    void onStateChanged(boolean isInit);
    void onChannelJoined(boolean success,String channel);
    void onChannelLeft(String channel);
    void onVoiceMembersChanged(List<String> joinedUsers,List<String> leftUsers);

}
