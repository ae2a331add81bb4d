/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Chat rooms: join, quit, the room's history and the member listener; RongCloudServer does
 * the work.
 */
package io.rong.imlib.chatroom.base;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCloudServer;
import io.rong.imlib.model.ChatRoomMemberAction;
import io.rong.imlib.model.ChatRoomMemberActionModel;
import io.rong.imlib.model.JoinChatRoomResponse;

import java.util.List;

public class RongChatRoomClient {
    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();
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

    public void joinExistChatRoom(String chatRoomId, int defMessageCount,
                                  IRongCoreCallback.ResultCallback<JoinChatRoomResponse> callback) {
        RongCloudServer.clientJoin(chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, IRongCoreCallback.OperationCallback callback) {
        RongCloudServer.clientQuit(chatRoomId, callback);
    }

    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, IRongCoreEnum.TimestampOrder order,
                                           IRongCoreCallback.IChatRoomHistoryMessageCallback callback) {
        RongCloudServer.clientRoomHistory(targetId, recordTime, count, order, callback);
    }

    /** Members joining or leaving a room this client is in, other than its own user. */
    public interface ChatRoomMemberActionListener {
        void onMemberChange(List<ChatRoomMemberAction> actions, String roomId);

        /** The stand-in reports changes through the list form only. */
        default void onMemberChange(ChatRoomMemberActionModel model) {
        }
    }
}
