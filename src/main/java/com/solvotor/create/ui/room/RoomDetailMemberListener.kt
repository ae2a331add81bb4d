/*
 * Refreshes the room view model's member list when the chat-room client reports member changes for
 * this listener's room. Changes for any other room are ignored.
 */
package com.solvotor.create.ui.room

import io.rong.imlib.chatroom.base.RongChatRoomClient
import io.rong.imlib.model.ChatRoomMemberAction
import io.rong.imlib.model.ChatRoomMemberActionModel

internal class RoomDetailMemberListener(
    private val roomId: String,
    private val activity: RoomDetailActivity
) : RongChatRoomClient.ChatRoomMemberActionListener {
    override fun onMemberChange(list: List<ChatRoomMemberAction>, roomIdParam: String) {
        // The room ids are compared as plain strings. With roomId "a", for example, an event for
        // room "b" returns without a refresh.
        if (roomIdParam != roomId) return
        RoomDetailActivity.getRoomViewModelOf(activity).refreshRoomMembers()
    }

    /**
     * This is the model-based callback, and it filters on the model's room id just like the
     * list-based one.
     */
    override fun onMemberChange(model: ChatRoomMemberActionModel) {
        if (model.roomId != roomId) return
        RoomDetailActivity.getRoomViewModelOf(activity).refreshRoomMembers()
    }
}
