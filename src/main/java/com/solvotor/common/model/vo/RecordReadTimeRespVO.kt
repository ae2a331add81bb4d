package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 记录阅读时间返回值
 */
@Keep
data class RecordReadTimeRespVO(
    @SerializedName("hasReadEnough")
    val hasReadEnough: Boolean? = null, // 用户是否已经阅读足够时长
    @SerializedName("totalReadDurationSeconds")
    val totalReadDurationSeconds: Long? = null // 累计阅读时长（秒）
)
