/*
 * Holds one vote-square entry as Gson reads it from JSON; every field is nullable with a null
 * default, so an absent key leaves null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VoteSquareRespVO(
    val id: Long? = null,
    val userId: Long? = null,
    val storyId: Long? = null,
    val storyCover: String? = null,
    val title: String? = null,
    val heats: Long? = null,
    val votes: Long? = null,
    val storyTags: List<String>? = null,
    val memberCount: Int? = null,
    val maxMember: Int? = null,
    val userHasVoted: Boolean? = null,
    @SerializedName("hasReadEnough")
    val hasReadEnough: Boolean? = null,
    val rank: Int? = null,
    val createTime: String? = null,
    val remark: String? = null,
    val status: Int? = null,
)
