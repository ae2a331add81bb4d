/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Chat rooms: join, quit, the room's history and the member listener. RongCloudServer does
 * the work; results reach the app on the main thread.
 */
package io.rong.imlib.chatroom.base;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCloudServer;
import io.rong.imlib.model.ChatRoomMemberAction;
import io.rong.imlib.model.ChatRoomMemberActionModel;
import io.rong.imlib.model.JoinChatRoomResponse;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongChatRoomClient {
    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile ChatRoomMemberActionListener memberListener;

    public static RongChatRoomClient getInstance() {
        return INSTANCE;
    }

    public static void setChatRoomMemberListener(ChatRoomMemberActionListener listener) {
        memberListener = listener;
    }

    public static ChatRoomMemberActionListener getChatRoomMemberListener() {
        return memberListener;
    }

    /** Joins a room that exists. defMessageCount would pull that many recent messages; the stand-in pulls none, the app reads the history itself. */
    public void joinExistChatRoom(String chatRoomId, int defMessageCount,
                                  IRongCoreCallback.ResultCallback<JoinChatRoomResponse> callback) {
        Object result = RongCloudServer.clientJoin(chatRoomId);
        MAIN.post(() -> {
            if (result instanceof String) {
                callback.onError(IRongCoreEnum.CoreErrorCode.valueOf((String) result));
            } else {
                Object[] joined = (Object[]) result;
                callback.onSuccess(new JoinChatRoomResponse((Long) joined[0], (Integer) joined[1], (Long) joined[2]));
            }
        });
    }

    public void quitChatRoom(String chatRoomId, IRongCoreCallback.OperationCallback callback) {
        String error = RongCloudServer.clientQuit(chatRoomId);
        MAIN.post(() -> {
            if (error != null) {
                callback.onError(IRongCoreEnum.CoreErrorCode.valueOf(error));
            } else {
                callback.onSuccess();
            }
        });
    }

    /** The sync time handed back is the sent time of the page's last message (recordTime for an empty page). */
    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, IRongCoreEnum.TimestampOrder order,
                                           IRongCoreCallback.IChatRoomHistoryMessageCallback callback) {
        Object result = RongCloudServer.clientRoomHistory(targetId, recordTime, count,
                order == IRongCoreEnum.TimestampOrder.RC_TIMESTAMP_DESC);
        MAIN.post(() -> {
            if (result instanceof String) {
                callback.onError(IRongCoreEnum.CoreErrorCode.valueOf((String) result));
                return;
            }
            List<Message> page = new ArrayList<>();
            for (Object message : (List<?>) result) {
                page.add(Message.fromCloud((Object[]) message));
            }
            callback.onSuccess(page, page.isEmpty() ? recordTime : page.get(page.size() - 1).getSentTime());
        });
    }

    /** Members joining or leaving a room this client is in, other than its own user. */
    public interface ChatRoomMemberActionListener {
        void onMemberChange(List<ChatRoomMemberAction> actions, String roomId);

        /** The stand-in reports changes through the list form only. */
        default void onMemberChange(ChatRoomMemberActionModel model) {
        }
    }
}
