/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Connecting with a token and the connection-status listener; RongCloudServer does the work.
 */
package io.rong.imlib;

public class RongIMClient {
    private static volatile ConnectionStatusListener statusListener;

    /** Connects as the token's user. The stand-in is local, so timeLimit (seconds) never runs out. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        RongCloudServer.connect(token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    static void statusChanged(ConnectionStatusListener.ConnectionStatus status) {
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

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
