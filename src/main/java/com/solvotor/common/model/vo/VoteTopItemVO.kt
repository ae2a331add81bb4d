/*
 * Carries one top-list vote item, reading cover and storyCover from separate JSON keys; all fields
 * default to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VoteTopItemVO(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("userId")
    val userId: Long? = null,

    @SerializedName("storyId")
    val storyId: Long? = null,

    @SerializedName("cover")
    val cover: String? = null,

    @SerializedName("storyCover")
    val storyCover: String? = null,

    @SerializedName("title")
    val title: String? = null,

    )
