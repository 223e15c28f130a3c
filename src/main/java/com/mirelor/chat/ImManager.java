/*
 * Wraps the YIMService instant-messaging SDK in a lazily created process-wide singleton that holds
 * the current user's credentials and two app callbacks. init registers one inner listener for
 * login, chat-room, message and audio-play events. login stores the user id, the token and the
 * callbacks, and the listener then uses the callbacks to forward login results, room membership
 * changes, send statuses and received messages. Custom messages are sent as a JSON object with
 * three keys, and received custom messages are unpacked from the same keys. Whenever login,
 * joinRoom, sendText or sendCustom gets code 2, doLogin repeats the login with the stored
 * credentials, so login must run before the others. release logs out and drops the singleton.
 */
package com.mirelor.chat;

import android.content.Context;
import android.util.Log;

import com.alvivan.imsdk.YIMForbiddenSpeakInfo;
import com.alvivan.imsdk.YIMHistoryMessage;
import com.alvivan.imsdk.YIMMessage;
import com.alvivan.imsdk.YIMMessageBodyCustom;
import com.alvivan.imsdk.YIMMessageBodyText;
import com.alvivan.imsdk.YIMService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * (Alvivan im sdk ) java封装类
 */
public class ImManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ImManager instance = null;
    private ImManager() {}
    /**
     * The outer null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set true by the listener's onLogin when the SDK reports error code 0.
     */
    boolean loggedIn;

    /**
     * Keeps init from running the SDK setup again, but only after YIMService.init has returned 0.
     */
    boolean initialized = false;

    /**
     * The user id, token and extra info below are stored by login and reused unchanged by doLogin.
     */
    String userId = "";

    String token = "";

    String extraInfo = "";

    /**
     * Both callbacks may be null; every place that forwards to them checks for null first.
     */
    LoginCallback loginCallback = null;

    ImMessageCallback messageCallback = null;

    /**
     * Repeats the SDK login with the stored credentials and passes the raw return code to
     * onLoginCode. This is the only path that calls onLoginCode, so the result of the first login
     * in login() is not reported there.
     */
    protected void doLogin() {
        int login = YIMService.getInstance().login(userId, token, extraInfo);
        if (null!=loginCallback){
            loginCallback.onLoginCode(login);
        }
    }

    /**
     * Logs out before clearing the static reference. The next getInstance then builds a new
     * manager with initialized false and no callbacks, so init and login must be called again.
     */
    public void release() {
        logout();
        if (instance != null) {
            instance = null;
        }
    }

    private void logWarning(String tag,String msg){
        Log.w(tag,msg);
    }

    /**
     * The same listener object is registered for all four listener kinds, whether or not
     * YIMService.init returned 0.
     */
    public void init(Context ctx,String APPKey,String APPSecret){
        if(!initialized) {
            int luret = YIMService.getInstance().init(ctx, APPKey, APPSecret, 0);
            if (luret == 0) {
                initialized = true;
            }

            YIMService.getInstance().registerLoginListener(listener);
            YIMService.getInstance().registerChatRoomListenr(listener);
            YIMService.getInstance().registerMessageListener(listener);
            YIMService.getInstance().registerAudioPlayListener(listener);
        }
    }

    public void joinRoom(String roomId){
        // When joinChatRoom returns 2, doLogin repeats only the login and joinChatRoom is not
        // called again here. The join outcome arrives through the listener's onJoinChatRoom.
        if (2 == YIMService.getInstance().joinChatRoom(roomId)){
            doLogin();
        }
    }

    public void leaveRoom(String roomId){
        YIMService.getInstance().leaveChatRoom(roomId);
    }

    /**
     * The callbacks passed in replace any earlier ones. The login outcome arrives asynchronously
     * in the listener's onLogin.
     */
    public void  login(String userID,LoginCallback loginCallback,ImMessageCallback messageCallback){
        userId = userID;
        // The token is the user id turned into a string, so "42" gives the token "42". String
        // concatenation turns a null id into "null".
        token = ""+userID;
        extraInfo = "";
        this.loginCallback = loginCallback;
        this.messageCallback = messageCallback;
        int luret = YIMService.getInstance().login(userId,token,extraInfo);
        if (2 == luret){
            doLogin();
        }
    }

    public void logout(){
        YIMService.getInstance().logout();
    }

    public YIMService.MessageSendStatus sendText(String uid,String text,boolean group){
        // The group flag picks channel type 2 and a non-group send picks 1. The returned status is
        // checked for code 2, which triggers doLogin.
        YIMService.MessageSendStatus messageSendStatus = YIMService.getInstance().sendTextMessage(uid,group?2:1,text,"");
        if (2 == messageSendStatus.getErrorCode()){
            doLogin();
        }
        return messageSendStatus;
    }

    /**
     * Packs info, type and paramsJson under the keys msg-data, media-type and media-extra.
     * paramsJson is stored as a string value, not as a nested object. For example, ("hi", "img",
     * "{\"w\":1}") becomes {"msg-data":"hi","media-type":"img","media-extra":"{\"w\":1}"}.
     */
    public YIMService.MessageSendStatus sendCustom(String uid,String info,boolean group,String type,String paramsJson) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg-data", info);
            jsonObject.put("media-type", type);
            jsonObject.put("media-extra", paramsJson);
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null instead of a status when building the JSON throws, so callers must
            // handle a null result.
            return null;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android. The receiving
        // side decodes with new String(bytes) and the same default.
        YIMService.MessageSendStatus messageSendStatus = YIMService.getInstance().sendCustomMessage(uid,group?2:1, result.getBytes(), result.getBytes().length);
        if (2 == messageSendStatus.getErrorCode()){
            doLogin();
        }
        return messageSendStatus;
    }

    public String identity(String uid){
        return uid;
    }

    /*
        监听信息
     */
    ImListener listener = new ImListener();
    /**
     * A single object implements all four SDK listener interfaces. It reads and writes the outer
     * fields and turns SDK events into LoginCallback and ImMessageCallback calls. Handlers with
     * empty bodies ignore their events.
     */
    private class ImListener implements YIMService.LoginListener
            ,YIMService.ChatRoomListener
            ,YIMService.MessageListener
            ,YIMService.AudioPlayListener{
        /**
         * Only error code 0 counts as success. onLoginState receives only the boolean, and the raw
         * code is just logged.
         */
        @Override
        public void onLogin(String userID, Integer errorcode) {
            if( 0 == errorcode) {
                logWarning("alvivan_im","用户: " + userID + " 登录成功");
                loggedIn = true;
            }else{
                logWarning("alvivan_im","用户: " + userID + " 登录失败:"+errorcode);
            }
            if (null!=loginCallback){
                loginCallback.onLoginState(errorcode == 0);
            }
        }

        /**
         * The outcome is always reported as true, and the log names the stored userId rather than
         * an event argument.
         */
        @Override
        public void onLogout() {
            logWarning("alvivan_im","用户: " + userId + " 已经退出登录");
            if (null!=loginCallback){
                loginCallback.onLogoutState(true);
            }
        }

        @Override
        public void onKickOff() {

        }

        @Override
        public void onJoinChatRoom(Integer errorcode, String channelID) {
            logWarning("alvivan_im","onJoinChatRoom: " + errorcode);
            if (null!=messageCallback){
                messageCallback.onRoomJoined(errorcode == 0,channelID);
            }
        }

        /**
         * Forwards the channel whatever the error code is, so a failed leave is also reported as
         * left.
         */
        @Override
        public void onLeaveChatRoom(Integer errorcode, String channelID) {
            logWarning("alvivan_im","onLeaveChatRoom: " + errorcode);
            if (null!=messageCallback){
                messageCallback.onRoomLeft(channelID);
            }
        }

        @Override
        public void OnGetRoomMemberCount(Integer errorcode, String channel, Integer count) {
            logWarning("alvivan_im","OnGetRoomMemberCount: " + count);
        }

        //离开所有房间回调，返回错误码。
        @Override
        public void OnLeaveAllChatRooms(Integer errorcode) {

        }

        /**
         * Each single user who joins is wrapped in a one-element joined list with an empty left
         * list, the same shape VoiceManager uses for voice members.
         */
        @Override
        public void onUserJoinChatRoom(String channel, String userId) {
            logWarning("alvivan_im","onUserJoinChatRoom: " + userId);
            if (null!=messageCallback){
                List<String> list = new ArrayList<>();
                list.add(userId);
                messageCallback.onMembersChanged(list,new ArrayList<>());
            }
        }

        /**
         * The mirror of the join handler: the user goes into the left list and the joined list is
         * empty.
         */
        @Override
        public void onUserLeaveChatRoom(String channel, String userId) {
            logWarning("alvivan_im","onUserJoinChatRoom: " + userId);
            if (null!=messageCallback){
                List<String> list = new ArrayList<>();
                list.add(userId);
                messageCallback.onMembersChanged(new ArrayList<>(),list);
            }
        }

        @Override
        public void onAccusationResultNotify(Integer errorcode, String result, Integer channel) {

        }

        @Override
        public void OnBlockUser(Integer errorcode, String userId, Boolean isBlocked) {

        }

        @Override
        public void OnUnBlockAllUser(Integer errorcode) {

        }

        @Override
        public void OnGetBlockUsers(Integer errorcode, ArrayList<String> userIDs) {

        }

        /**
         * Success is defined as error code 0, and every other field is passed through unchanged
         * with the request id.
         */
        @Override
        public void onSendMessageStatus(Long iReqID, Integer errorcode, Integer channelType, Boolean isForbidRoom, Integer reasonType, Long forbidEndTime) {
            if (0 == errorcode){
                logWarning("alvivan_im","成功发送消息（非语音消息）");
            }
            if (null!=messageCallback){
                messageCallback.onMessageSent(errorcode == 0,iReqID,errorcode,channelType,isForbidRoom,reasonType,forbidEndTime);
            }
        }

        @Override
        public void onDownload(Integer errorcode, YIMMessage message, String localPath) {

        }

        @Override
        public void OnQueryHistoryMessage(Integer errorcode, YIMHistoryMessage for_inroom) {
            logWarning("alvivan_im","OnQueryHistoryMessage: " + errorcode);
        }

        @Override
        public void OnQueryRoomHistoryMessageFromServer(Integer errorcode, String ChannelID, Integer reserved, ArrayList<YIMMessage> RoomMessageList) {

        }

        @Override
        public void onDownloadByUrl(Integer errorcode, String url, String localPath) {

        }

        @Override
        public void OnStopAudioSpeechStatus(Integer errorcode, Long TaskID, String LocalPath, Integer FileLength, Integer Duration, String StrContent, String audioMsgBody) {

        }

        @Override
        public void onGetMicrophoneStatus(Integer status) {

        }

        @Override
        public void onSendAudioMessageStatus(Long TaskID, Integer errorcode, String LocalPath, String strContent, Integer FileLength, Integer Duration, Boolean isForbidRoom, Integer reasonType, Long forbiddenEndTimestamp) {

        }

        @Override
        public void OnTranslateTextComplete(Integer errorcode, Integer RequestID, String SrcText, Integer SrcLangCode, Integer DestLangCode) {

        }

        @Override
        public void OnGetRecognizeSpeechText(Integer errorcode, Long TaskID, String Text) {

        }

        @Override
        public void OnGetForbiddenSpeakInfo(Integer Errorcode, ArrayList<YIMForbiddenSpeakInfo> ForbiddenSpeakInfo) {

        }

        /**
         * Only logged; no callback is made here.
         */
        @Override
        public void OnRecvNewMessage(Integer errorcode, String ChannelID) {
            logWarning("alvivan_im","OnRecvNewMessage: " + ChannelID);
        }

        @Override
        public void OnRecordVolume(Float volumeLevel) {

        }

        @Override
        public void onStartSendAudioMessage(Long TaskID, Integer errorcode, String LocalPath, String StrContent, Integer FileLength) {

        }

        @Override
        public void onPlayCompletion(Integer errorcode, String localPath) {

        }
        /**
         * Message type 1 is cast to a text body and type 2 to a custom body. Null messages and any
         * other type are dropped without a callback.
         */
        @Override
        public void onRecvMessage(YIMMessage rev) {
            if(rev == null)
                return;
            int t = rev.getMessageType();
            if (1 == t)
            {
                YIMMessageBodyText text = (YIMMessageBodyText)rev.getMessageBody();
                logWarning("alvivan_im","接收到一条文本消息： " + text.getMessageContent());
                if (null!=messageCallback){
                    // Text messages carry no media type or extra, so both are passed as empty
                    // strings.
                    messageCallback.onMessageReceived(rev.getMessageID(),rev.getCreateTime(),rev.getSenderID(),text.getMessageContent(),"","");
                }
            }
            else if (2 == t)
            {
                YIMMessageBodyCustom custom = (YIMMessageBodyCustom)rev.getMessageBody();
                String msgData = "";
                try {
                    // Decodes with the default charset, which matches the getBytes call in
                    // sendCustom.
                    String result = new String(custom.getMessageContent());
                    JSONObject jsonObject = new JSONObject(result);
                    // msg-data is required: if it is missing, get throws and the outer catch drops
                    // the whole message with no callback. The "" + concatenation turns any JSON
                    // value into text, so the number 5 becomes "5".
                    msgData = "" + jsonObject.get("msg-data");
                    String mediaType = "";
                    // media-type and media-extra are optional, and each has its own try so a
                    // missing key falls back to "". For example, {"msg-data":"hi"} is delivered as
                    // ("hi", "", "").
                    try {
                        mediaType = jsonObject.getString("media-type");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String paramsJson = "";
                    try {
                        paramsJson = jsonObject.getString("media-extra");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logWarning("alvivan_im","接收到一条自定义消息：" + String.format("MsgData=%s MediaType=%s", msgData, mediaType));
                    if (null!=messageCallback){
                        messageCallback.onMessageReceived(rev.getMessageID(),rev.getCreateTime(),rev.getSenderID(),msgData,mediaType,paramsJson);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
