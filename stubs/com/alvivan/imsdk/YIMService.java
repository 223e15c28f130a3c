package com.alvivan.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the alvivan IM SDK service (not served, and its server cannot be had): the IM work is done
 * in-process. Each YIMService is a client, getInstance() the app's own. A client logs in under a user id,
 * joins and leaves rooms, and sends text and custom messages to a user (chatType 1) or a room (chatType 2).
 * Every message is kept with sender, receiver, time and id in one store (history by conversation) and is
 * delivered to the clients logged in as the receiving user, or joined to the receiving room; a private
 * message to a user no client is logged in as waits and is delivered when one logs in (offline messages).
 * Listeners are called on the main looper, as the SDK reports.
 * Error codes: 0 success, 2 not logged in.
 */
public class YIMService {

	private static final List<YIMService> clients = new CopyOnWriteArrayList<>();
	private static final List<YIMMessage> messages = new CopyOnWriteArrayList<>();
	private static final AtomicLong lastMessageId = new AtomicLong();
	private static final List<YIMMessage> offline = new CopyOnWriteArrayList<>();
	private static YIMService instance;

	private final Set<String> rooms = new CopyOnWriteArraySet<>();
	private String userId;
	private LoginListener loginListener;
	private ChatRoomListener chatRoomListener;
	private MessageListener messageListener;

	public static synchronized YIMService getInstance() {
		if (instance == null) {
			instance = new YIMService();
		}
		return instance;
	}

	public int init(Context context, String appKey, String appSecret, int serverZone) {
		return 0;
	}

	public void registerLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void registerChatRoomListenr(ChatRoomListener listener) {
		chatRoomListener = listener;
	}

	public void registerMessageListener(MessageListener listener) {
		messageListener = listener;
	}

	/** No audio is played by this stand-in, so nothing is reported to it. */
	public void registerAudioPlayListener(AudioPlayListener listener) {
	}

	public int login(String userID, String token, String extra) {
		userId = userID;
		if (!clients.contains(this)) {
			clients.add(this);
		}
		if (loginListener != null) {
			post(() -> loginListener.onLogin(userID, 0));
		}
		for (YIMMessage m : offline) {
			if (messageListener != null && userID.equals(m.getReceiveID()) && offline.remove(m)) {
				post(() -> messageListener.onRecvMessage(m));
			}
		}
		return 0;
	}

	public void logout() {
		if (userId == null) {
			return;
		}
		for (String room : rooms) {
			leaveChatRoom(room);
		}
		clients.remove(this);
		userId = null;
		if (loginListener != null) {
			post(() -> loginListener.onLogout());
		}
	}

	public int joinChatRoom(String roomId) {
		if (userId == null) {
			return 2;
		}
		String me = userId;
		rooms.add(roomId);
		if (chatRoomListener != null) {
			post(() -> chatRoomListener.onJoinChatRoom(0, roomId));
		}
		for (YIMService c : clients) {
			if (c != this && c.rooms.contains(roomId) && c.chatRoomListener != null) {
				post(() -> c.chatRoomListener.onUserJoinChatRoom(roomId, me));
			}
		}
		return 0;
	}

	public void leaveChatRoom(String roomId) {
		if (!rooms.remove(roomId)) {
			return;
		}
		String me = userId;
		if (chatRoomListener != null) {
			post(() -> chatRoomListener.onLeaveChatRoom(0, roomId));
		}
		for (YIMService c : clients) {
			if (c != this && c.rooms.contains(roomId) && c.chatRoomListener != null) {
				post(() -> c.chatRoomListener.onUserLeaveChatRoom(roomId, me));
			}
		}
	}

	public MessageSendStatus sendTextMessage(String receiverID, int chatType, String text, String attachParam) {
		YIMMessageBodyText body = new YIMMessageBodyText();
		body.setMessageContent(text);
		body.setAttachParam(attachParam);
		return send(receiverID, chatType, 1, body);
	}

	public MessageSendStatus sendCustomMessage(String receiverID, int chatType, byte[] content, int length) {
		return send(receiverID, chatType, 2, new YIMMessageBodyCustom(Arrays.copyOf(content, length)));
	}

	private MessageSendStatus send(String receiverID, int chatType, int messageType, IYIMMessageBodyBase body) {
		if (userId == null) {
			return new MessageSendStatus(2, 0);
		}
		YIMMessage message = new YIMMessage(lastMessageId.incrementAndGet(), userId, receiverID, chatType, messageType, body);
		messages.add(message);
		boolean delivered = chatType == 2;
		for (YIMService c : clients) {
			boolean receives = chatType == 2 ? c != this && c.rooms.contains(receiverID) : receiverID.equals(c.userId);
			if (receives && c.messageListener != null) {
				delivered = true;
				post(() -> c.messageListener.onRecvMessage(message));
			}
		}
		if (!delivered) {
			offline.add(message);
		}
		if (messageListener != null) {
			post(() -> messageListener.onSendMessageStatus(message.getMessageID(), 0, chatType, false, 0, 0L));
		}
		return new MessageSendStatus(0, message.getMessageID());
	}

	/** The messages between this user and targetID (chatType 1), or of room targetID (chatType 2). */
	public YIMHistoryMessage queryHistoryMessage(String targetID, int chatType) {
		List<YIMMessage> list = new ArrayList<>();
		for (YIMMessage m : messages) {
			if (m.getChatType() == chatType && (chatType == 2 ? targetID.equals(m.getReceiveID())
					: targetID.equals(m.getReceiveID()) && m.getSenderID().equals(userId)
					|| targetID.equals(m.getSenderID()) && m.getReceiveID().equals(userId))) {
				list.add(m);
			}
		}
		return new YIMHistoryMessage(list);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static class MessageSendStatus {
		private final int errorCode;
		private final long messageId;

		MessageSendStatus(int errorCode, long messageId) {
			this.errorCode = errorCode;
			this.messageId = messageId;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public long getMessageId() {
			return messageId;
		}
	}

	public interface LoginListener {
		void onLogin(String userID, Integer errorcode);
		void onLogout();
		void onKickOff();
	}

	public interface ChatRoomListener {
		void onJoinChatRoom(Integer errorcode, String channelID);
		void onLeaveChatRoom(Integer errorcode, String channelID);
		void onUserJoinChatRoom(String channel, String userId);
		void onUserLeaveChatRoom(String channel, String userId);
		void OnLeaveAllChatRooms(Integer errorcode);
		void OnGetRoomMemberCount(Integer errorcode, String channel, Integer count);
	}

	public interface AudioPlayListener {
		void onPlayCompletion(Integer errorcode, String localPath);
		void onGetMicrophoneStatus(Integer status);
	}

	public interface MessageListener {
		void onRecvMessage(YIMMessage message);
		void OnRecvNewMessage(Integer errorcode, String channelID);
		void onSendMessageStatus(Long requestID, Integer errorcode, Integer channelType, Boolean isForbidRoom, Integer reasonType, Long forbidEndTime);
		void onStartSendAudioMessage(Long taskID, Integer errorcode, String localPath, String content, Integer fileLength);
		void onSendAudioMessageStatus(Long taskID, Integer errorcode, String localPath, String content, Integer fileLength, Integer duration, Boolean isForbidRoom, Integer reasonType, Long forbidEndTime);
		void onDownload(Integer errorcode, YIMMessage message, String localPath);
		void onDownloadByUrl(Integer errorcode, String url, String localPath);
		void OnQueryHistoryMessage(Integer errorcode, YIMHistoryMessage history);
		void OnQueryRoomHistoryMessageFromServer(Integer errorcode, String channelID, Integer reserved, ArrayList<YIMMessage> messageList);
		void OnStopAudioSpeechStatus(Integer errorcode, Long taskID, String localPath, Integer fileLength, Integer duration, String content, String audioMsgBody);
		void OnGetRecognizeSpeechText(Integer errorcode, Long taskID, String text);
		void OnRecordVolume(Float volumeLevel);
		void OnTranslateTextComplete(Integer errorcode, Integer requestID, String text, Integer srcLangCode, Integer destLangCode);
		void OnBlockUser(Integer errorcode, String userId, Boolean isBlocked);
		void OnUnBlockAllUser(Integer errorcode);
		void OnGetBlockUsers(Integer errorcode, ArrayList<String> userIDs);
		void OnGetForbiddenSpeakInfo(Integer errorcode, ArrayList<YIMForbiddenSpeakInfo> forbiddenSpeakInfo);
		void onAccusationResultNotify(Integer errorcode, String result, Integer channel);
	}
}
