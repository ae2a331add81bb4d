/*
 * Describes one daily task entry as parsed by Gson; it is the element type of
 * DailyTaskPanelRespVO's taskList, and every field is nullable so absent JSON keys stay null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DailyTaskItemVO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("taskType") val taskType: Int? = null,
    @SerializedName("taskName") val taskName: String? = null,
    @SerializedName("taskDesc") val taskDesc: String? = null,
    @SerializedName("rewardCards") val rewardCards: Int? = null,
    @SerializedName("maxTimes") val maxTimes: Int? = null,
    @SerializedName("completedTimes") val completedTimes: Int? = null,
    @SerializedName("completed") val completed: Boolean? = null,
)
