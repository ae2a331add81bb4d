/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Init, the receive listeners and the local history of a conversation; RongCloudServer keeps
 * the messages.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final CopyOnWriteArrayList<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static volatile String appKey;

    public static void init(Context context, String appKey, InitOption option) {
        RongCoreClient.appKey = appKey;
    }

    static boolean isInitialized() {
        return appKey != null && !appKey.isEmpty();
    }

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** False when the listener is null or added already. */
    public static boolean addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return listener != null && receiveListeners.addIfAbsent(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    static void dispatch(Message message) {
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            listener.onReceivedMessage(message, new ReceivedProfile());
        }
    }

    /** The messages this client received in the conversation (chat rooms only), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   IRongCoreCallback.ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        for (Object[] message : RongCloudServer.clientLocalHistory(targetId, oldestMessageId, count)) {
            page.add(Message.fromCloud(message));
        }
        MAIN.post(() -> callback.onSuccess(page));
    }
}
