/*
 * Holds a room and a handler, and passes the room's id to the handler when called.
 */
package com.solvotor.personal.ui.center

/**
 * 房间卡片的点击回调
 */
internal class RoomSelectCallback(
    private val onRoomSelected: (String) -> Unit,
    private val room: RecommendRoomUi,
) {
    fun notifyName() {
        onRoomSelected(room.roomId)
    }
}
