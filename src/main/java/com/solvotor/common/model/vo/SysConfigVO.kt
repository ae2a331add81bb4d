/*
 * Carries system configuration values read from JSON. Each Int stays null when its key is absent
 * from the response.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SysConfigVO(
    @SerializedName(value="talrifenRoomRank")
    val talrifenRoomRank: Int? = null,

    @SerializedName(value="certificationEnabled")
    val certificationEnabled: Int? = null,

    @SerializedName(value="homeTag")
    val homeTag: Int? = null,
)
