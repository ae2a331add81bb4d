/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Connecting with a token and the connection-status listener. RongCloudServer keeps the
 * session; its events reach the app here, on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.chatroom.base.RongChatRoomClient;
import io.rong.imlib.model.ChatRoomMemberAction;
import io.rong.imlib.model.Message;

import java.util.Collections;

public class RongIMClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile ConnectionStatusListener statusListener;

    /** Connects as the token's user. The stand-in is local, so timeLimit (seconds) never runs out. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        boolean initialized = RongCoreClient.isInitialized();
        String userId = initialized ? RongCloudServer.clientConnect(token, RongIMClient::onCloudEvent) : null;
        MAIN.post(() -> {
            if (!initialized) {
                callback.onError(ConnectionErrorCode.RC_CLIENT_NOT_INIT);
            } else if (userId == null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            } else {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                statusChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    private static void onCloudEvent(Object[] event) {
        MAIN.post(() -> {
            switch ((String) event[0]) {
                case "message":
                    RongCoreClient.dispatch(Message.fromCloud((Object[]) event[1]));
                    break;
                case "member":
                    RongChatRoomClient.ChatRoomMemberActionListener listener = RongChatRoomClient.getChatRoomMemberListener();
                    if (listener != null) {
                        listener.onMemberChange(
                                Collections.singletonList(new ChatRoomMemberAction((String) event[2], (Boolean) event[3])),
                                (String) event[1]);
                    }
                    break;
                default:
                    statusChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
        });
    }

    private static void statusChanged(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * Only two statuses exist in this stub and it reports no others, while the SDK's enum also
         * has states such as CONNECTING and NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31001),
        RC_CONN_TOKEN_EXPIRE(31002),
        RC_CONNECT_TIMEOUT(31003),
        RC_CLIENT_NOT_INIT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only the success value exists here, so this stub never reports a failed database open, which
     * the SDK can.
     */
    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
