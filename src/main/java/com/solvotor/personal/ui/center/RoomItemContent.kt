/*
 * Draws the recommended room card at a list index, and a tap calls the selection handler with that
 * room's id through a remembered RoomSelectCallback.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RoomItemContent(
    private val rooms: List<RecommendRoomUi>,
    private val onRoomSelected: (roomId: String) -> Unit,
) {
    @Composable
    fun LazyItemScope.RenderItem(index:Int){
        // The index must lie within rooms, or this throws.
        val room = rooms[index]
        // 优化点击事件：使用remember缓存回调，避免每次重组创建新对象
        val selectCallback = remember(onRoomSelected, room) {
            RoomSelectCallback(onRoomSelected, room)
        }
        RecommendRoomCard(room, selectCallback::notifyName)
    }
}
