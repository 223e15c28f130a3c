package com.alvivan.voiceengine;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the alvivan voice engine API (a device-bound real-time audio service, not served). No audio:
 * it keeps the init state, the mute settings and the member list of each channel, and reports events and
 * member lists to the registered callback on the main looper. Event types as VoiceManager reads them:
 * 0 init done, 2 channel joined, 5 all channels left. Return codes: 0 success, -7 wrong state.
 */
public class api {

	private static final Map<String, List<String>> channels = new HashMap<>();
	private static AlviVanCallBackInterface callback;
	private static boolean initialized;
	private static boolean useMobileNetwork;
	private static boolean speakerMute;
	private static boolean microphoneMute;

	public static void SetCallback(AlviVanCallBackInterface cb) {
		callback = cb;
	}

	public static synchronized int init(String appKey, String appSecret, int serverRegion, String extRegion) {
		if (initialized) {
			return -7;
		}
		initialized = true;
		post(0, "", null);
		return 0;
	}

	public static synchronized int unInit() {
		initialized = false;
		return 0;
	}

	public static String getSdkInfo() {
		return "alvivan voice stand-in (no audio)";
	}

	/** Audio parameters: there is no audio here to apply them to. */
	public static void setToken(String token) {
	}

	public static void setReverbEnabled(boolean enabled) {
	}

	public static void setAudioEffectType(int type) {
	}

	public static void setVolume(int volume) {
	}

	public static synchronized int joinChannelSingleMode(String userId, String channel, int role) {
		if (!initialized) {
			return -7;
		}
		List<String> members = channels.get(channel);
		if (members == null) {
			channels.put(channel, members = new ArrayList<>());
		}
		members.remove(userId);
		members.add(userId);
		post(2, channel, userId);
		return 0;
	}

	/** Leaves every channel: the users joined here are taken out of the member lists. */
	public static synchronized int leaveChannelAll() {
		channels.clear();
		post(5, "", null);
		return 0;
	}

	/** Reports all members of the channel as joined (isUpdate false), as the engine does on a query. */
	public static synchronized void getChannelUserList(String channel, int maxCount, boolean notifyMemberChange) {
		List<String> members = channels.containsKey(channel) ? channels.get(channel) : new ArrayList<>();
		MemberChange[] changes = new MemberChange[members.size()];
		for (int i = 0; i < changes.length; i++) {
			changes[i] = new MemberChange(members.get(i), true);
		}
		AlviVanCallBackInterface cb = callback;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.onMemberChange(channel, changes, false));
		}
	}

	public static void setUseMobileNetworkEnabled(boolean enabled) {
		useMobileNetwork = enabled;
	}

	public static boolean getUseMobileNetworkEnabled() {
		return useMobileNetwork;
	}

	public static void setSpeakerMute(boolean mute) {
		speakerMute = mute;
	}

	public static boolean getSpeakerMute() {
		return speakerMute;
	}

	public static void setMicrophoneMute(boolean mute) {
		microphoneMute = mute;
	}

	public static boolean getMicrophoneMute() {
		return microphoneMute;
	}

	private static void post(int event, String channel, Object param) {
		AlviVanCallBackInterface cb = callback;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.onEvent(event, 0, channel, param));
		}
	}
}
