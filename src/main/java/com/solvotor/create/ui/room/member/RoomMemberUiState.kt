package com.solvotor.create.ui.room.member

/**
 * UI state for the room member management page.
 */
data class RoomMemberUiState(
    val pageTitle: String = "房间成员",
    val currentMembers: List<RoomMemberItemUi> = emptyList(),
    val leftMembers: List<RoomMemberItemUi> = emptyList(),
    val maxMembers: Int = 6,
    val canManageMembers: Boolean = false,
    val showRemoveConfirmDialog: Boolean = false,
    val pendingRemoveMemberId: String? = null,
    val pendingRemoveMemberName: String = ""
) {
    /**
     * Callable as RoomMemberUiState.sample(); the SampleFactory name matters only when the
     * companion is referenced explicitly. The sample percents total 90, and maxMembers keeps the
     * default 6.
     */
    companion object SampleFactory {
        // Sample state with a host and two members, for previews
        fun sample() = RoomMemberUiState(
            currentMembers = listOf(
                RoomMemberItemUi("m_host", "张三", percent = 45, isHost = true),
                RoomMemberItemUi("m_1", "张三", percent = 35),
                RoomMemberItemUi("m_2", "张三", percent = 10)
            ),
            canManageMembers = true
        )
    }
}
