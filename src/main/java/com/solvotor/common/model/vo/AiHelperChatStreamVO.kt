package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * AI 助手流式聊天响应对象
 */
@Keep
data class AiHelperChatStreamVO(
    val messageId: String? = null,
    val role: String? = null,
    val content: String? = null,
    val done: Boolean? = null,
    val taskId: Int? = null,
    val sendMessageId: String? = null,
    val code: Int? = null,
    @SerializedName("msg")
    val msg: String? = null
)
