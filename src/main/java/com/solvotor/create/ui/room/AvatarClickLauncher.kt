/*
 * Works out a user id for an avatar click inside a coroutine, stores it in the shared cached
 * state, and passes it to the click callback.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 头像点击启动器。
 */
class AvatarClickLauncher(
    val scope: CoroutineScope,
    val message: MainChatMessageItem,
    val onChatAvatarClick: (String) -> Unit,
    val cachedUserId: MutableState<String>
) : () -> Unit {
    fun launchAvatarClick() {
        scope.launch {
            // The id comes from the sender id first, then the cached id, then UserUtil.getUserId()
            // as a string. If the result is still blank, nothing is stored and the callback is not
            // called.
            val targetUserId = message.senderUserId.ifBlank {
                cachedUserId.value.ifBlank {
                    UserUtil.getUserId().toString()
                }
            }
            if (targetUserId.isNotBlank()) {
                // Storing the id here lets a later click on a message with a blank sender id reuse
                // it.
                cachedUserId.value = targetUserId
                onChatAvatarClick(targetUserId)
            }
        }
    }

    override fun invoke() {
        launchAvatarClick()
    }
}
