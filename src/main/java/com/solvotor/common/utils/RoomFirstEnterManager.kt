/*
 * Records in DataStore, per room ID, whether the expand sheet was shown, so callers get true only
 * on the first entry into each room.
 */
package com.solvotor.common.utils

object RoomFirstEnterManager {

    private const val keyPrefix = "room_expand_sheet_shown_"

    /**
     * 同一个 roomId 仅首次返回 true，再次进入房间不再返回 true。
     * roomId 为空白时返回 false。
     */
    suspend fun shouldShowExpandSheetOnFirstEnter(roomId: String): Boolean {
        if (roomId.isBlank()) return false

        val key = keyPrefix + roomId
        val shown = DataStoreManager.get(key, false)
        if (shown) return false

        DataStoreManager.set(key, true)
        return true
    }
}
