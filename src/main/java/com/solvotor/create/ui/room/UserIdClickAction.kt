package com.solvotor.create.ui.room

/**
 * 点击回调动作。
 */
class UserIdClickAction(
    val onChatAvatarClick: (String) -> Unit,
    val message: MainChatMessageItem
) : () -> Unit {
    fun invokeUserIdClick() {
        // Passes the sender's user id to the avatar click callback.
        onChatAvatarClick(message.senderUserId)
    }

    override fun invoke() {
        invokeUserIdClick()
    }
}
