/*
 * Marks a daily task complete by its type, with an optional related business id.
 */
package com.solvotor.common.model.vo.request

import com.google.gson.annotations.SerializedName

data class DailyTaskCompleteReqVO(
    /**
     * 任务类型
     */
    @SerializedName("taskType")
    val taskType: Int,
    /**
     * 业务关联ID
     */
    @SerializedName("bizId")
    val bizId: Long? = null
)
