/*
 * Wraps the voice engine api in a lazily created singleton that also serves as the engine's
 * callback. It tracks two flags, initialized and inChannel, and forwards state changes to one
 * VoiceCallback. init sets up the engine on the first call only. The engine then reports through
 * onEvent, whose type codes update the flags before notifying the callback, and through
 * onMemberChange, which splits member lists into joined and left users. The control methods throw
 * a checked Exception while initialized is false, so callers should wait for onStateChanged(true).
 * uninit shuts the engine down and drops the singleton.
 */
package com.mirelor.chat;

import android.content.Context;
import android.util.Log;

import com.alvivan.voiceengine.MemberChange;
import com.alvivan.voiceengine.AlviVanCallBackInterface;
import com.alvivan.voiceengine.api;
import com.alvivan.voiceengine.mgr.AlviVanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * (Alvivan talk sdk ) java封装类
 */
public class VoiceManager implements AlviVanCallBackInterface {

    private static VoiceManager instance = null;

    private VoiceManager() {}

    private void logError(String tag,String msg){
        Log.e(tag,msg);
    }

    /**
     * Lazy creation with a check both outside and inside the class lock, so concurrent first calls
     * share one instance.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set true when api.init returns -7 or onEvent reports type 0. Set false on type 1 or a
     * successful unInit.
     */
    boolean initialized = false;

    /**
     * Blocks joinChannel while true. onEvent sets it on type 2 and clears it on types 3, 4 and 5.
     */
    boolean inChannel = false;

    /**
     * Reset to empty by every init and passed to api.setToken on the first init.
     */
    String token = "";

    VoiceCallback callback = null;

    /**
     * The callback is replaced on every call. On later calls the engine is not touched and the new
     * callback at once gets onStateChanged with the current flag. If api.init returns something
     * other than -7, initialized stays false until onEvent type 0 arrives, and a later init call
     * repeats the full setup.
     */
    public void init(Context context,String APPKey,String APPSecret,String userID,VoiceCallback voiceCallback){
        token = "";
        callback = voiceCallback;
        if (!initialized) {
            AlviVanManager.Init(context);
            // The callback is registered before api.init, so events raised by init already reach
            // onEvent.
            api.SetCallback(this);
            int ret = api.init(APPKey, APPSecret, 0, "cn");
            if (-7 == ret) {
                initialized = true;
            }
            api.setToken(token);
            api.setReverbEnabled(true);
            api.setAudioEffectType(6);
        }else{
            if (null!=callback){
                callback.onStateChanged(initialized);
            }
        }
        // Runs on both branches, so the SDK info is logged on every init call.
        logError("alvivan_talk","SdkInfo => "+api.getSdkInfo());
    }

    /**
     * The result arrives later as onEvent type 5, which is forwarded as onChannelLeft with an
     * empty channel.
     */
    public void leaveAllChannels() throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        api.leaveChannelAll();
    }

    /**
     * There is no initialized check here. The static reference is cleared even when unInit returns
     * nonzero, so the next getInstance starts with both flags false and no callback.
     */
    public void uninit(){
        int luret = api.unInit();
        if (0 == luret){
            initialized = false;
            logError("alvivan_talk","Talk 反初始化成功");
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onBroadcast(int type, String channelID, String param1, String param2, String content) {
        logError("alvivan_talk","onBroadcast: Type"+type+" channelID:"+channelID+" content:"+content);
    }

    /**
     * Only types 0 to 5 change the flags or notify the callback; the listed higher types are only
     * logged. Any type not listed falls through the switch and is ignored.
     */
    @Override
    public void onEvent(int type, int errorcode, String channel, Object param1) {
        switch (type) {
            case 0: {
                /*
                     初始化成功后才能调用频道相关接口
                 */
                logError("alvivan_talk", "Talk 初始化成功");
                initialized = true;
                if (null!=callback){
                    callback.onStateChanged(initialized);
                }
                break;
            }
            case 1: {
                logError("alvivan_talk", "Talk 初始化失败");
                initialized = false;
                if (null!=callback){
                    callback.onStateChanged(initialized);
                }
                break;
            }
            case 2: {
                logError("alvivan_talk", "Talk 进入频道成功，频道：" + channel + " 用户id:" + param1);
                // The user list of the new channel is requested before inChannel is set and the
                // callback is told.
                queryChannelUsers(channel);
                inChannel = true;
                if (null!=callback){
                    // inChannel is true at this point, so it is the success flag; type 3 passes
                    // false the same way.
                    callback.onChannelJoined(inChannel,channel);
                }
                break;
            }
            case 3: {
                logError("alvivan_talk", "Talk 进入频道:" + channel + "失败,code:" + errorcode);
                inChannel = false;
                if (null!=callback){
                    callback.onChannelJoined(inChannel,channel);
                }
                break;
            }
            case 4: {
                logError("alvivan_talk", "Talk 离开单个频道:" + channel);
                inChannel = false;
                if (null!=callback){
                    callback.onChannelLeft(channel);
                }
                break;
            }
            case 5: {
                logError("alvivan_talk", "Talk 离开所有频道，这个回调channel参数为空字符串");
                inChannel = false;
                if (null!=callback){
                    // Leaving all channels has no single channel name, so an empty string is
                    // passed.
                    callback.onChannelLeft("");
                }
                break;
            }
            case 6: {
                logError("alvivan_talk", "Talk 暂停");
                break;
            }
            case 7: {
                logError("alvivan_talk", "Talk 恢复");
                break;
            }
            case 10: {
                logError("alvivan_talk", "Talk 正在重连");
                break;
            }
            case 11: {
                logError("alvivan_talk", "Talk 重连成功");
                break;
            }
            case 12: {
                logError("alvivan_talk", "录音启动失败，code：" + errorcode);
                break;
            }
            case 13: {
                logError("alvivan_talk", "背景音乐播放结束,path：" + param1);
                break;
            }
            case 14: {
                logError("alvivan_talk", "背景音乐播放失败,code：" + errorcode);
                break;
            }
            case 16: {
                logError("alvivan_talk", "其他用户麦克风打开,userid:" + param1);
                break;
            }
            case 17: {
                logError("alvivan_talk", "其他用户麦克风关闭,userid:" + param1);
                break;
            }
            case 18: {
                logError("alvivan_talk", "其他用户扬声器打开,userid:" + param1);
                break;
            }
            case 19: {
                logError("alvivan_talk", "其他用户扬声器关闭,userid:" + param1);
                break;
            }
            case 20: {
                logError("alvivan_talk", "开始讲话,userid:" + param1);
                break;
            }
            case 21: {
                logError("alvivan_talk", "停止讲话userid:" + param1);
                break;
            }
            case 22: {
                logError("alvivan_talk", "我当前讲话的音量级别是,数值：" + errorcode);
                break;
            }
            case 23: {
                logError("alvivan_talk", "自己的麦克风被其他用户打开，userid：" + param1);
                break;
            }
            case 24: {
                logError("alvivan_talk", "自己的麦克风被其他用户关闭，userid：" + param1);
                break;
            }
            case 25: {
                logError("alvivan_talk", "自己的扬声器被其他用户打开，userid：" + param1);
                break;
            }
            case 26: {
                logError("alvivan_talk", "自己的扬声器被其他用户关闭，userid：" + param1);
                break;
            }
            case 27: {
                logError("alvivan_talk", "取消屏蔽某人语音，userid：" + param1);
                break;
            }
            case 28: {
                logError("alvivan_talk", "屏蔽某人语音,userid：" + param1);
                break;
            }
        }

    }

    @Override
    public void onMemberChange(String channel, MemberChange[] memberChange, boolean isUpdate) {
        logError("alvivan_talk","onMemberChange:"+channel+" member count:"+memberChange.length);
        List<String> joinUsers = new ArrayList<>();
        List<String> leftUsers = new ArrayList<>();
        for (int i = 0; i < memberChange.length; i++) {
            MemberChange member = memberChange[i];
            logError("alvivan_talk","userid:"+member.userID+" isJoin:"+member.isJoin);
            if (member.isJoin){
                joinUsers.add(member.userID);
            }else{
                leftUsers.add(member.userID);
            }
        }
        if (null!=callback){
            callback.onVoiceMembersChanged(joinUsers,leftUsers);
        }
    }

    @Override
    public void onRequestRestAPI(int requestID, int errorcode, String query, String body) {
        logError("alvivan_talk","onRequestRestAPI requestID:"+requestID+" errorCode:"+errorcode+" queryParam"+query);
        logError("alvivan_talk",body);
    }

    /**
     * Logs the value read back from the engine rather than the requested one.
     */
    protected void setMobileNetworkEnabled(boolean isEnable) {
        api.setUseMobileNetworkEnabled(isEnable);
        boolean enableMobileNetwork = api.getUseMobileNetworkEnabled();
        logError("alvivan_talk",(enableMobileNetwork ? "允许" : "禁止") + "使用移动网络");
    }

    public void setSpeakerMuted(boolean isMuted) throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        api.setSpeakerMute(isMuted);
    }

    public boolean isSpeakerMuted() throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        return api.getSpeakerMute();
    }

    protected void queryChannelUsers(String channel) {
        api.getChannelUserList(channel,-1,true);
    }

    /**
     * Returns true once the join request has been issued, not when the join succeeds; the actual
     * result comes through onChannelJoined. Mobile network use is switched on before each request.
     * While inChannel is true, nothing is sent and false is returned.
     */
    public boolean joinChannel(String channel,String userId) throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        if (!inChannel){
            setMobileNetworkEnabled(true);
            api.joinChannelSingleMode(userId,channel, 1);
            return true;
        }
        return false;
    }

    public void setMicMuted(boolean isMuted) throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        api.setMicrophoneMute(isMuted);
    }

    public boolean isMicMuted() throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        return api.getMicrophoneMute();
    }

    /**
     * The volume is passed to the engine without any range check here.
     */
    public void setVolume(int volume) throws Exception {
        if (!initialized){
            throw new Exception("Sdk not inited !");
        }
        api.setVolume(volume);
    }

}
