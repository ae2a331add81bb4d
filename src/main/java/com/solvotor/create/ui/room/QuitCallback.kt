/*
 * Logs the outcome of leaving the chat room, tagging both success and failure with roomId. Neither
 * path changes any other state.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.sdk.ChatRoomManager
import com.solvotor.common.utils.AppLogger
import io.rong.imlib.IRongCoreEnum

class QuitCallback(private val roomId: String): ChatRoomManager.ChatRoomQuitListener {
    override fun onSuccess() {
        AppLogger.instance.debug("RongChatRoom", "quit success: roomId=$roomId")
    }

    /**
     * The failure log carries both the SDK error's numeric value and its enum name.
     */
    override fun onError(code: IRongCoreEnum.CoreErrorCode) {
        AppLogger.instance.error("RongChatRoom", "quit failed: roomId=$roomId, code=${code.value}, name=${code.name}")
    }
}
