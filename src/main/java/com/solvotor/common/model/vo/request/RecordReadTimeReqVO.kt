package com.solvotor.common.model.vo.request

import com.google.gson.annotations.SerializedName

/**
 * 记录阅读请求参数
 */
data class RecordReadTimeReqVO(
    @SerializedName("roomId")
    val roomId: Long,
    @SerializedName("readDurationSeconds")
    val readDurationSeconds: Long
)
