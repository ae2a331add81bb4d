/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. The result callbacks; the stand-in calls them on the main thread.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.List;

public interface IRongCoreCallback {

    abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }

    abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }

    interface IChatRoomHistoryMessageCallback {
        /** syncTime: the sent time to pass as recordTime for the next page. */
        void onSuccess(List<Message> messages, long syncTime);

        void onError(IRongCoreEnum.CoreErrorCode e);
    }
}
