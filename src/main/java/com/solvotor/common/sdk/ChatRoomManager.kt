/*
 * Wraps the RongCloud chat room and core clients so callers join, quit and read history for a room
 * through small callback interfaces instead of SDK callbacks, with blank room ids logged and
 * dropped before any SDK call. Incoming messages flow from the core client through a per-room
 * wrapper that passes on only chat room messages whose target matches that room. The object keeps
 * one wrapper per room id in a map so it can be removed later. It also remembers the member
 * listener it last set, so clearing detaches only that one.
 */
package com.solvotor.common.sdk

import com.solvotor.common.utils.AppLogger
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.chatroom.base.RongChatRoomClient
import io.rong.imlib.chatroom.base.RongChatRoomClient.ChatRoomMemberActionListener
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.JoinChatRoomResponse
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile

/**
 * 融云聊天室业务门面。
 *
 * 说明：
 * 1. 统一封装融云结果回调为自定义接口。
 * 2. 参数无效时输出告警日志。
 * 3. 记录各聊天室的消息监听器实例，便于反注册。
 */
object ChatRoomManager {

    /**
     * Receives the outcome of joinChatRoom; neither method is called when the room id is blank.
     */
    interface ChatRoomJoinListener {
        fun onJoined(info: ChatRoomJoinInfo)
        fun onError(code: IRongCoreEnum.CoreErrorCode)
    }

    const val TAG = "RongChatRoom"

    /**
     * Maps a room id to the wrapper currently added to the core client; each room holds at most
     * one entry because registering removes the old wrapper first.
     */
    private val receiveListeners = mutableMapOf<String, OnReceiveMessageWrapperListener>()
    /**
     * The member listener last set through this object, which clearMemberListener uses to tell
     * whether the SDK still holds it.
     */
    private var memberListener: ChatRoomMemberActionListener? = null

    /**
     * 加入聊天室。
     */
    fun joinChatRoom(chatRoomId: String, defMessageCount: Int = 50, listener: ChatRoomJoinListener? = null) {
        // A blank id returns before the SDK call, so the listener gets neither onJoined nor
        // onError.
        if (chatRoomId.isBlank()) {
            AppLogger.warn(TAG, "join skipped: chatRoomId is blank")
            return
        }
        RongChatRoomClient.getInstance()
            .joinExistChatRoom(chatRoomId, defMessageCount, object : IRongCoreCallback.ResultCallback<JoinChatRoomResponse>() {
                override fun onSuccess(response: JoinChatRoomResponse) {
                    // Copies the SDK response field by field into ChatRoomJoinInfo, the type the
                    // listener receives.
                    val info = ChatRoomJoinInfo(
                        createTime = response.createTime,
                        memberCount = response.memberCount,
                        isAllChatRoomBanned = response.isAllChatRoomBanned,
                        isCurrentUserBanned = response.isCurrentUserBanned,
                        isCurrentChatRoomBanned = response.isCurrentChatRoomBanned,
                        isCurrentChatRoomInWhitelist = response.isCurrentChatRoomInWhitelist,
                        joinTime = response.joinTime
                    )
                    listener?.onJoined(info)
                }

                override fun onError(e: IRongCoreEnum.CoreErrorCode) {
                    listener?.onError(e)
                }
            })
    }

    /**
     * 退出聊天室。
     */
    fun quitChatRoom2(chatRoomId: String, extra: String = "", listener: ChatRoomQuitListener? = null) {
        if (chatRoomId.isBlank()) {
            AppLogger.warn(TAG, "quit skipped: chatRoomId is blank")
            return
        }
        // Success and failure of the quit are forwarded unchanged; with a null listener the result
        // is dropped.
        RongChatRoomClient.getInstance()
            .quitChatRoom(chatRoomId, object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    listener?.onSuccess()
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode) {
                    listener?.onError(coreErrorCode)
                }
            })

    }

    /**
     * 为聊天室单独注册消息监听。
     */
    fun registerMessageListener(chatRoomId: String, listener: MessageReceiveListener): Boolean {
        if (chatRoomId.isBlank()) {
            AppLogger.warn(TAG, "register listener skipped: chatRoomId is blank")
            return false
        }
        // Removing any earlier wrapper for this room first keeps the map and the core client in
        // step, so a second registration replaces the callback rather than adding a duplicate.
        unregisterMessageListener(chatRoomId)
        val wrapper = ChatRoomMessageListener(chatRoomId, listener)
        // The wrapper is stored only when the core client reports it was added; on false nothing
        // is tracked and the caller gets false.
        val added = RongCoreClient.addOnReceiveMessageListener(wrapper)
        if (added) {
            receiveListeners[chatRoomId] = wrapper
        } else {
            AppLogger.warn(TAG, "register listener failed: chatRoomId=$chatRoomId")
        }
        return added
    }

    /**
     * 注销指定聊天室的消息监听。
     */
    fun unregisterMessageListener(chatRoomId: String) {
        // Unknown room ids return without touching the core client.
        val wrapper = receiveListeners.remove(chatRoomId) ?: return
        RongCoreClient.removeOnReceiveMessageListener(wrapper)
    }

    /**
     * 为聊天室设置成员变动监听。
     */
    fun setMemberListener(listener: ChatRoomMemberActionListener?) {
        memberListener = listener
        if (listener != null) {
            RongChatRoomClient.setChatRoomMemberListener(listener)
        } else {
            RongChatRoomClient.setChatRoomMemberListener(null)
        }
    }

    /**
     * 清除成员监听器。
     */
    fun clearMemberListener() {
        // There is nothing to clear when this object never set a listener or has already cleared
        // it.
        if (memberListener == null) return
        // The SDK listener is reset only while it is still the one set here, so a listener
        // installed elsewhere afterwards stays in place; the local reference is dropped either
        // way.
        if (RongChatRoomClient.getChatRoomMemberListener() == memberListener) {
            RongChatRoomClient.setChatRoomMemberListener(null)
        }
        memberListener = null
    }

    /**
     * 获取聊天室历史消息。
     */
    fun getChatRoomHistory(
        targetId: String,
        dateTime: Int = -1,
        defMessageCount: Int = 10,
        recordTime: Long = 0L,
        conversationType: Conversation.ConversationType = Conversation.ConversationType.CHATROOM,
        timestampOrder: IRongCoreEnum.TimestampOrder = IRongCoreEnum.TimestampOrder.RC_TIMESTAMP_DESC,
        callback: MessageHistoryListener? = null
    ) {
        if (targetId.isBlank()) {
            AppLogger.warn(TAG, "history skipped: targetId is blank")
            return
        }

        // Fetches remote history starting at recordTime, 0 by default, in descending timestamp
        // order unless told otherwise; a null message list reaches the callback as an empty list
        // together with the SDK timestamp.
        RongChatRoomClient.getInstance()
            .getChatroomHistoryMessages(targetId, recordTime, defMessageCount, timestampOrder,
                object : IRongCoreCallback.IChatRoomHistoryMessageCallback {
                    override fun onSuccess(messages: MutableList<Message>?, timestamp: Long) {
                        callback?.onSuccess(messages ?: emptyList(), timestamp)
                    }

                    override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) {
                        callback?.onError(errorCode)
                    }
                })
    }

    /**
     * 获取本地持久化消息（会话内）。<br/>
     *
     * 说明：这里使用 RongCoreClient 的本地历史接口，会话类型固定为 CHATROOM，从最新一条消息开始拉取。
     * @param targetId 聊天室 ID。
     * @param defMessageCount 期望拉取的消息条数。
     * @param callback 结果回调。
     */
    fun getLocalHistory(
        targetId: String,
        defMessageCount: Int = 20,
        callback: MessageHistoryListener? = null
    ) {
        if (targetId.isBlank()) {
            AppLogger.warn(TAG, "local history skipped: targetId is blank")
            return
        }
        // Reads stored messages for the chat room conversation, passing -1 as the starting message
        // id; the callback's timestamp is null because this call returns none.
        RongCoreClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.CHATROOM,
            targetId,
            -1,
            defMessageCount,
            object : IRongCoreCallback.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>?) {
                    callback?.onSuccess(messages ?: emptyList(), null)
                }

                override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) {
                    callback?.onError(errorCode)
                }
            }
        )
    }

    /**
     * 聊天室监听包装器，仅派发当前房间的消息。
     */
    private class ChatRoomMessageListener(
        private val chatRoomId: String,
        private val listener: MessageReceiveListener
    ) : OnReceiveMessageWrapperListener() {
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            if (message == null) {
                return
            }
            // Only a CHATROOM message whose targetId equals this wrapper's room reaches the
            // callback; for a wrapper built for room A, a CHATROOM message to room B or a private
            // message to A is dropped, as is a null message.
            if (message.conversationType == Conversation.ConversationType.CHATROOM &&
                message.targetId == chatRoomId
            ) {
                listener.onMessage(message)
            }
        }
    }

    /**
     * 聊天室消息接收回调扩展接口。
     */
    interface MessageReceiveListener {
        fun onMessage(message: Message)
    }

    /**
     * 聊天室历史消息回调扩展接口。
     */
    interface MessageHistoryListener {
        /**
         * The timestamp carries the SDK value from getChatRoomHistory and is null from
         * getLocalHistory.
         */
        fun onSuccess(messages: List<Message>, timestamp: Long? = null)
        fun onError(errorCode: IRongCoreEnum.CoreErrorCode)
    }

    /**
     * 聊天室退出回调扩展接口。
     */
    interface ChatRoomQuitListener {
        fun onSuccess()
        fun onError(errorCode: IRongCoreEnum.CoreErrorCode)
    }

    /**
     * 聊天室信息快照，对齐融云加入房间后返回的成员与权限数据。
     */
    data class ChatRoomJoinInfo(
        val createTime: Long,
        val memberCount: Int,
        val isAllChatRoomBanned: Boolean,
        val isCurrentUserBanned: Boolean,
        val isCurrentChatRoomBanned: Boolean,
        val isCurrentChatRoomInWhitelist: Boolean,
        val joinTime: Long
    )
}
