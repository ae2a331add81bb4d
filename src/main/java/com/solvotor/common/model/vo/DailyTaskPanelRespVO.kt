package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 每日任务面板响应VO
 */
@Keep
data class DailyTaskPanelRespVO(
    @SerializedName("voteCardBalance") val voteCardBalance: Int = 0,
    @SerializedName("taskList") val taskList: List<DailyTaskItemVO>? = null,
    @SerializedName("unreadRoomId") val unreadRoomId: Long? = null
)
