/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. This class is the cloud side of the in-process replacement: users and their tokens, chat
 * rooms with their members and message history, and the session of this process's client (the
 * app): the user it is connected as, its rooms, the messages it received.
 *
 * The public "server API" stands for RongCloud's server API, which the app's backend calls and
 * tests may call: getToken, createChatRoom, joinChatRoom/quitChatRoom (another user's client
 * entering or leaving a room), publishChatRoomMessage, and connectOtherClient (the same user signs
 * in on another device, which kicks this client offline). The "client*" methods serve the client
 * classes (RongIMClient, RongCoreClient, RongChatRoomClient).
 *
 * There is one cloud per JVM, as there is one backend: the backend stand-in runs outside
 * Robolectric's sandbox, the app inside it, and each class loader has its own copy of this class.
 * The copy of the system class loader holds the state; any other copy forwards its calls there.
 * So everything that crosses is a JDK type: a message is {targetId, messageId, senderUserId,
 * sentTime, text}; an error is the name of an IRongCoreEnum.CoreErrorCode; the client hears
 * events through a Consumer: {"message", message}, {"member", roomId, userId, joined},
 * {"kicked"}.
 */
package io.rong.imlib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public final class RongCloudServer {
    private static final String NOT_CONNECTED = "RC_NOT_CONNECTED";
    private static final String NO_ROOM = "RC_CHATROOM_NOT_EXIST";
    private static final Class<?> SHARED = sharedCopy();

    private static final Map<String, String> userIdByToken = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static int lastMessageId;
    private static long lastSentTime;

    private static String clientUserId;
    private static Consumer<Object[]> clientEvents;
    private static final Set<String> clientRooms = new LinkedHashSet<>();
    private static final Map<String, List<Object[]>> clientMessages = new HashMap<>();

    private RongCloudServer() {
    }

    private static final class Room {
        final long createTime = System.currentTimeMillis();
        final Set<String> members = new LinkedHashSet<>();
        final List<Object[]> messages = new ArrayList<>();
    }

    // ---- server API ----

    /** Issues a new token for the user; every token issued stays valid. */
    public static synchronized String getToken(String userId) {
        if (SHARED != RongCloudServer.class) {
            return (String) forward("getToken", userId);
        }
        String token = UUID.randomUUID().toString();
        userIdByToken.put(token, userId);
        return token;
    }

    /** Creates the chat room unless it exists. */
    public static synchronized void createChatRoom(String roomId) {
        if (SHARED != RongCloudServer.class) {
            forward("createChatRoom", roomId);
            return;
        }
        if (!rooms.containsKey(roomId)) {
            rooms.put(roomId, new Room());
        }
    }

    /** Another user's client enters the room; this client, when in the room, hears of it. */
    public static void joinChatRoom(String userId, String roomId) {
        if (SHARED != RongCloudServer.class) {
            forward("joinChatRoom", userId, roomId);
            return;
        }
        memberChange(userId, roomId, true);
    }

    /** Another user's client leaves the room; this client, when in the room, hears of it. */
    public static void quitChatRoom(String userId, String roomId) {
        if (SHARED != RongCloudServer.class) {
            forward("quitChatRoom", userId, roomId);
            return;
        }
        memberChange(userId, roomId, false);
    }

    /**
     * Sends a text message from the user to the room: it joins the room's history and reaches this
     * client when the client is in the room. False when the room does not exist.
     */
    public static boolean publishChatRoomMessage(String fromUserId, String roomId, String text) {
        if (SHARED != RongCloudServer.class) {
            return (Boolean) forward("publishChatRoomMessage", fromUserId, roomId, text);
        }
        Object[] message;
        Consumer<Object[]> events;
        synchronized (RongCloudServer.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return false;
            }
            // Sent times are strictly increasing, so a sent time pages history without ambiguity.
            lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
            message = new Object[]{roomId, ++lastMessageId, fromUserId, lastSentTime, text};
            room.messages.add(message);
            events = clientRooms.contains(roomId) ? clientEvents : null;
            if (events != null) {
                heldMessages(roomId).add(message);
            }
        }
        if (events != null) {
            events.accept(new Object[]{"message", message});
        }
        return true;
    }

    /** The user signs in on another device: this client, when connected as that user, is kicked offline. */
    public static void connectOtherClient(String userId) {
        if (SHARED != RongCloudServer.class) {
            forward("connectOtherClient", userId);
            return;
        }
        Consumer<Object[]> events;
        synchronized (RongCloudServer.class) {
            if (clientUserId == null || !clientUserId.equals(userId)) {
                return;
            }
            events = clientEvents;
            disconnectClient();
        }
        events.accept(new Object[]{"kicked"});
    }

    // ---- the client of this process ----

    /** Connects the client as the token's user, who then hears its events; null (and no change) for an unknown token. */
    public static synchronized String clientConnect(String token, Consumer<Object[]> events) {
        if (SHARED != RongCloudServer.class) {
            return (String) forward("clientConnect", token, events);
        }
        String userId = userIdByToken.get(token);
        if (userId != null) {
            if (!userId.equals(clientUserId)) {
                disconnectClient();
            }
            clientUserId = userId;
            clientEvents = events;
        }
        return userId;
    }

    /** Joins an existing room: {createTime, memberCount, joinTime}, or an error name. */
    public static synchronized Object clientJoin(String roomId) {
        if (SHARED != RongCloudServer.class) {
            return forward("clientJoin", roomId);
        }
        Room room = rooms.get(roomId);
        if (clientUserId == null) {
            return NOT_CONNECTED;
        }
        if (room == null) {
            return NO_ROOM;
        }
        room.members.add(clientUserId);
        clientRooms.add(roomId);
        return new Object[]{room.createTime, room.members.size(), System.currentTimeMillis()};
    }

    /** Leaves the room (a room the client is not in counts as left) and drops its messages; null, or an error name. */
    public static synchronized String clientQuit(String roomId) {
        if (SHARED != RongCloudServer.class) {
            return (String) forward("clientQuit", roomId);
        }
        if (clientUserId == null) {
            return NOT_CONNECTED;
        }
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(clientUserId);
        }
        clientRooms.remove(roomId);
        clientMessages.remove(roomId);
        return null;
    }

    /**
     * A page of the room's history, or an error name: descending gives up to count messages sent
     * before recordTime (0: the latest), newest first; ascending those sent after it, oldest first.
     */
    public static synchronized Object clientRoomHistory(String roomId, long recordTime, int count, boolean descending) {
        if (SHARED != RongCloudServer.class) {
            return forward("clientRoomHistory", roomId, recordTime, count, descending);
        }
        Room room = rooms.get(roomId);
        if (clientUserId == null) {
            return NOT_CONNECTED;
        }
        if (room == null) {
            return NO_ROOM;
        }
        List<Object[]> page = new ArrayList<>();
        for (int k = 0; k < room.messages.size() && page.size() < count; k++) {
            Object[] message = room.messages.get(descending ? room.messages.size() - 1 - k : k);
            long sentTime = (Long) message[3];
            if (descending ? recordTime <= 0 || sentTime < recordTime : sentTime > recordTime) {
                page.add(message);
            }
        }
        return page;
    }

    /** The messages the client received in the room, newest first: up to count older than oldestMessageId (-1: the latest). */
    public static synchronized List<Object[]> clientLocalHistory(String roomId, int oldestMessageId, int count) {
        if (SHARED != RongCloudServer.class) {
            @SuppressWarnings("unchecked")
            List<Object[]> page = (List<Object[]>) forward("clientLocalHistory", roomId, oldestMessageId, count);
            return page;
        }
        List<Object[]> held = clientMessages.getOrDefault(roomId, Collections.emptyList());
        List<Object[]> page = new ArrayList<>();
        for (int i = held.size() - 1; i >= 0 && page.size() < count; i--) {
            if (oldestMessageId <= 0 || (Integer) held.get(i)[1] < oldestMessageId) {
                page.add(held.get(i));
            }
        }
        return page;
    }

    private static void memberChange(String userId, String roomId, boolean join) {
        Consumer<Object[]> events;
        synchronized (RongCloudServer.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            boolean changed = join ? room.members.add(userId) : room.members.remove(userId);
            boolean heard = changed && clientRooms.contains(roomId) && !userId.equals(clientUserId);
            events = heard ? clientEvents : null;
        }
        if (events != null) {
            events.accept(new Object[]{"member", roomId, userId, join});
        }
    }

    private static List<Object[]> heldMessages(String roomId) {
        return clientMessages.computeIfAbsent(roomId, id -> new ArrayList<>());
    }

    /** Leaves every room and goes offline; called holding the lock. */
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
        clientEvents = null;
    }

    /** The system class loader's copy of this class, or this one where that loader can't see it (on a device). */
    private static Class<?> sharedCopy() {
        try {
            return Class.forName(RongCloudServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return RongCloudServer.class;
        }
    }

    private static Object forward(String name, Object... args) {
        try {
            for (Method method : SHARED.getMethods()) {
                if (method.getName().equals(name)) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
