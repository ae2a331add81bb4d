/*
 * Holds one vote record parsed by Gson; every field is nullable and defaults to null, so a missing
 * JSON key leaves its field null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, and myVoteCount is read from the
 * JSON key myVoteCardNum.
 */
@Keep
data class MyVoteRespVO(

    val id: Long? = null,
    val roomId: Long? = null,
    val storyId: Long? = null,

    val roomTitle: String? = null,
    val storyCover: String? = null,
    val storyTags: List<String?>? = null,
    val votes: Long? = null,

    /**
     *投票语
     */
    val remark: String? = null,

    val rank: Int? = null,

    @SerializedName("myVoteCardNum")
    val myVoteCount: Long? = null,

    val createTime: String? = null,

    val status: Int? = null,
)
