/*
 * Two room member events, each carrying only the id of the affected room.
 */
package com.solvotor.create.ui.room.member

sealed class RoomMemberEvent {
    data class MaxMembersUpdated(val roomId: Int) : RoomMemberEvent()
    data class MemberRemoved(val roomId: Int) : RoomMemberEvent()
}
