package com.solvotor.create.ui.room

/**
 * 点击回调动作。
 */
class UserIdClickAction(
    val onChatAvatarClick: (String) -> Unit,
    val message: MainChatMessageItem
) : () -> Unit {
    fun invokeUserIdClick() {
        // Passes messageIdAlias, not senderUserId, to the avatar click callback.
        onChatAvatarClick(message.messageIdAlias)
    }

    override fun invoke() {
        invokeUserIdClick()
    }
}
