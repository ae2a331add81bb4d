/*
 * Adapts RoomDetailVM.sendMainChatMessage to a three-argument function type, passing the message
 * text, referenced roles and referenced chapters through in order.
 */
package com.solvotor.create.ui.room

internal class SendMainChatMessageRef(private val receiver: RoomDetailVM) : (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit {
    override fun invoke(
        p1: String,
        p2: List<ReferenceRoleItem>,
        p3: List<ReferenceChapterItem>
    ) {
        receiver.sendMainChatMessage(p1, p2, p3)
    }

}
