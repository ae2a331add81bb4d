/*
 * Wraps RoomDetailVM.onMemberRefresh as a no-argument callback, forwarding every invocation
 * unchanged.
 */
package com.solvotor.create.ui.room

internal class MemberRefreshRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onMemberRefresh()
    }
}
