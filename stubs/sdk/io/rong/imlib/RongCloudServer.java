/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. This class is the cloud side of the in-process replacement: users and their tokens, chat
 * rooms with their members and message history, and the one client of this process (the app).
 *
 * Its public "server API" stands for RongCloud's server API, which the app's backend calls and
 * tests may call: getToken, createChatRoom, joinChatRoom/quitChatRoom (another user's client
 * entering or leaving a room), publishChatRoomMessage, and connectOtherClient (the same user
 * signs in on another device, which kicks this client offline). The client classes
 * (RongIMClient, RongCoreClient, RongChatRoomClient) call the rest. Results and events reach the
 * app on the main thread, as the SDK hands them over.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.chatroom.base.RongChatRoomClient;
import io.rong.imlib.model.ChatRoomMemberAction;
import io.rong.imlib.model.JoinChatRoomResponse;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RongCloudServer {
    /** Messages pulled into a room on join, at most. */
    private static final int MAX_JOIN_MESSAGES = 50;

    private static final Object LOCK = new Object();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> userIdByToken = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static int lastMessageId;
    private static long lastSentTime;

    /** The client of this process: the user it is connected as (null: offline), its rooms and the messages it received. */
    private static String clientUserId;
    private static final Set<String> clientRooms = new LinkedHashSet<>();
    private static final Map<String, List<Message>> clientMessages = new HashMap<>();

    private RongCloudServer() {
    }

    private static final class Room {
        final long createTime = System.currentTimeMillis();
        final Set<String> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
    }

    // ---- server API ----

    /** Issues a new token for the user; every token issued stays valid. */
    public static String getToken(String userId) {
        String token = UUID.randomUUID().toString();
        synchronized (LOCK) {
            userIdByToken.put(token, userId);
        }
        return token;
    }

    /** Creates the chat room unless it exists. */
    public static void createChatRoom(String roomId) {
        synchronized (LOCK) {
            if (!rooms.containsKey(roomId)) {
                rooms.put(roomId, new Room());
            }
        }
    }

    /** Another user's client enters the room; this client, when in the room, gets a member event. */
    public static void joinChatRoom(String userId, String roomId) {
        memberChange(userId, roomId, true);
    }

    /** Another user's client leaves the room; this client, when in the room, gets a member event. */
    public static void quitChatRoom(String userId, String roomId) {
        memberChange(userId, roomId, false);
    }

    /**
     * Sends a text message from the user to the room: it joins the room's history and reaches this
     * client's receive listeners when the client is in the room. Null when the room does not exist.
     */
    public static Message publishChatRoomMessage(String fromUserId, String roomId, String text) {
        Message message;
        boolean deliver;
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return null;
            }
            // Sent times are strictly increasing, so a sent time pages history without ambiguity.
            lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
            message = new Message(roomId, ++lastMessageId, fromUserId, lastSentTime, new TextMessage(text));
            room.messages.add(message);
            deliver = clientRooms.contains(roomId);
            if (deliver) {
                heldMessages(roomId).add(message);
            }
        }
        if (deliver) {
            MAIN.post(() -> RongCoreClient.dispatch(message));
        }
        return message;
    }

    /** The user signs in on another device: this client, when connected as that user, is kicked offline. */
    public static void connectOtherClient(String userId) {
        synchronized (LOCK) {
            if (clientUserId == null || !clientUserId.equals(userId)) {
                return;
            }
            disconnectClient();
        }
        MAIN.post(() -> RongIMClient.statusChanged(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
    }

    // ---- the client of this process ----

    static void connect(String token, RongIMClient.ConnectCallback callback) {
        String userId;
        RongIMClient.ConnectionErrorCode error = null;
        synchronized (LOCK) {
            userId = userIdByToken.get(token);
            if (!RongCoreClient.isInitialized()) {
                error = RongIMClient.ConnectionErrorCode.RC_CLIENT_NOT_INIT;
            } else if (userId == null) {
                error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
            } else {
                if (!userId.equals(clientUserId)) {
                    disconnectClient();
                }
                clientUserId = userId;
            }
        }
        RongIMClient.ConnectionErrorCode failure = error;
        MAIN.post(() -> {
            if (failure != null) {
                callback.onError(failure);
                return;
            }
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            RongIMClient.statusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(userId);
        });
    }

    /** Joins an existing room; the room's last defMessageCount messages (at most 50, none if <= 0) then reach the receive listeners. */
    public static void clientJoin(String roomId, int defMessageCount,
                                  IRongCoreCallback.ResultCallback<JoinChatRoomResponse> callback) {
        IRongCoreEnum.CoreErrorCode error = null;
        JoinChatRoomResponse response = null;
        List<Message> recent = Collections.emptyList();
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (clientUserId == null) {
                error = IRongCoreEnum.CoreErrorCode.RC_NOT_CONNECTED;
            } else if (room == null) {
                error = IRongCoreEnum.CoreErrorCode.RC_CHATROOM_NOT_EXIST;
            } else {
                room.members.add(clientUserId);
                clientRooms.add(roomId);
                response = new JoinChatRoomResponse(room.createTime, room.members.size(), System.currentTimeMillis());
                int count = Math.max(0, Math.min(defMessageCount, MAX_JOIN_MESSAGES));
                recent = new ArrayList<>(room.messages.subList(Math.max(0, room.messages.size() - count), room.messages.size()));
                List<Message> held = heldMessages(roomId);
                for (Message message : recent) {
                    if (!held.contains(message)) {
                        held.add(message);
                    }
                }
            }
        }
        IRongCoreEnum.CoreErrorCode failure = error;
        JoinChatRoomResponse joined = response;
        List<Message> pulled = recent;
        MAIN.post(() -> {
            if (failure != null) {
                callback.onError(failure);
                return;
            }
            callback.onSuccess(joined);
            for (Message message : pulled) {
                RongCoreClient.dispatch(message);
            }
        });
    }

    /** Leaves the room (a room this client is not in is left already) and drops the room's messages it held. */
    public static void clientQuit(String roomId, IRongCoreCallback.OperationCallback callback) {
        boolean connected;
        synchronized (LOCK) {
            connected = clientUserId != null;
            if (connected) {
                Room room = rooms.get(roomId);
                if (room != null) {
                    room.members.remove(clientUserId);
                }
                clientRooms.remove(roomId);
                clientMessages.remove(roomId);
            }
        }
        MAIN.post(() -> {
            if (connected) {
                callback.onSuccess();
            } else {
                callback.onError(IRongCoreEnum.CoreErrorCode.RC_NOT_CONNECTED);
            }
        });
    }

    /**
     * A page of the room's history: DESC gives up to count messages sent before recordTime (0: the
     * latest), newest first; ASC those sent after recordTime, oldest first. The sync time is the
     * sent time of the page's last message (recordTime for an empty page).
     */
    public static void clientRoomHistory(String roomId, long recordTime, int count, IRongCoreEnum.TimestampOrder order,
                                         IRongCoreCallback.IChatRoomHistoryMessageCallback callback) {
        IRongCoreEnum.CoreErrorCode error = null;
        List<Message> page = new ArrayList<>();
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (clientUserId == null) {
                error = IRongCoreEnum.CoreErrorCode.RC_NOT_CONNECTED;
            } else if (room == null) {
                error = IRongCoreEnum.CoreErrorCode.RC_CHATROOM_NOT_EXIST;
            } else if (order == IRongCoreEnum.TimestampOrder.RC_TIMESTAMP_DESC) {
                for (int i = room.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    Message message = room.messages.get(i);
                    if (recordTime <= 0 || message.getSentTime() < recordTime) {
                        page.add(message);
                    }
                }
            } else {
                for (Message message : room.messages) {
                    if (page.size() >= count) {
                        break;
                    }
                    if (message.getSentTime() > recordTime) {
                        page.add(message);
                    }
                }
            }
        }
        IRongCoreEnum.CoreErrorCode failure = error;
        long syncTime = page.isEmpty() ? recordTime : page.get(page.size() - 1).getSentTime();
        MAIN.post(() -> {
            if (failure != null) {
                callback.onError(failure);
            } else {
                callback.onSuccess(page, syncTime);
            }
        });
    }

    /** The messages this client holds for the conversation, newest first: up to count older than oldestMessageId (-1: the latest). */
    static void clientLocalHistory(String targetId, int oldestMessageId, int count,
                                   IRongCoreCallback.ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (LOCK) {
            List<Message> held = clientMessages.get(targetId);
            for (int i = held == null ? -1 : held.size() - 1; i >= 0 && page.size() < count; i--) {
                Message message = held.get(i);
                if (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId) {
                    page.add(message);
                }
            }
        }
        MAIN.post(() -> callback.onSuccess(page));
    }

    private static void memberChange(String userId, String roomId, boolean join) {
        boolean notify;
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            boolean changed = join ? room.members.add(userId) : room.members.remove(userId);
            notify = changed && clientRooms.contains(roomId) && !userId.equals(clientUserId);
        }
        if (notify) {
            MAIN.post(() -> {
                RongChatRoomClient.ChatRoomMemberActionListener listener = RongChatRoomClient.getChatRoomMemberListener();
                if (listener != null) {
                    listener.onMemberChange(Collections.singletonList(new ChatRoomMemberAction(userId, join)), roomId);
                }
            });
        }
    }

    private static List<Message> heldMessages(String roomId) {
        List<Message> held = clientMessages.get(roomId);
        if (held == null) {
            held = new ArrayList<>();
            clientMessages.put(roomId, held);
        }
        return held;
    }

    /** Leaves every room and goes offline; called under LOCK. */
    private static void disconnectClient() {
        for (String roomId : clientRooms) {
            Room room = rooms.get(roomId);
            if (room != null) {
                room.members.remove(clientUserId);
            }
        }
        clientRooms.clear();
        clientMessages.clear();
        clientUserId = null;
    }
}
