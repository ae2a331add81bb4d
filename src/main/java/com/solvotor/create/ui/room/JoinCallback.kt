/*
 * Handles the result of joining the chat room identified by roomId on behalf of
 * RoomDetailActivity. On success it logs every join detail the SDK reports, registers the
 * activity's message and member listeners for this room, and then notifies the room view model. On
 * failure it logs the error code and enum name, shows a toast telling the user the room could not
 * be joined, and asks the view model to reset its flags.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import io.rong.imlib.IRongCoreEnum

class JoinCallback(private val roomId: String, private val activity: RoomDetailActivity): ChatRoomManager.ChatRoomJoinListener {
    override fun onJoined(info: ChatRoomManager.ChatRoomJoinInfo) {
        AppLogger.instance.debug(
            "RongChatRoom",
            "join success: roomId=$roomId, " +
                "createTime=${info.createTime}, " +
                "memberCount=${info.memberCount}, " +
                "allBanned=${info.isAllChatRoomBanned}, " +
                "currentUserBanned=${info.isCurrentUserBanned}, " +
                "currentRoomBanned=${info.isCurrentChatRoomBanned}, " +
                "inWhitelist=${info.isCurrentChatRoomInWhitelist}, " +
                "joinTime=${info.joinTime}"
        )
        // Both listeners are registered before onJoin is called, so they are already attached when
        // the view model learns of the join.
        activity.registerMessageListenerOf(roomId)
        activity.registerMemberListenerOf(roomId)
        // toLongOrNull passes null to onJoin when roomId is not a decimal long, for example "abc".
        activity.getRoomViewModelOf().onJoin(roomId.toLongOrNull())
    }

    override fun onError(code: IRongCoreEnum.CoreErrorCode) {
        AppLogger.instance.error("RongChatRoom", "join failed: roomId=$roomId, code=${code.value}, name=${code.name}")
        ToastUtils.show("无法加入该聊天室，可能已被解散，点击返回")
        activity.getRoomViewModelOf().resetFlags()
    }
}
