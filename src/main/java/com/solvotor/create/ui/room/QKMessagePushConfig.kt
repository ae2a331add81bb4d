package com.solvotor.create.ui.room

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 推送配置
 */
@Keep
data class QKMessagePushConfig(
    val androidConfig: Any? = null,
    //不显示标题，则仅显示消息详情
    val disablePushTitle: Boolean = false,
    //指定是否强制显示 pushContent
    val forceShowDetailContent: Boolean = false,
    val harmonyConfig: Any? = null,
    @SerializedName("iOSConfig")
    val iosConfig: Any? = null,
    val pushContent: String? = null,
    val pushData: Any? = null,
    val pushTitle: String? = null,
    val templateId: String? = null
)
