/*
 * Holds one recommended media work read from JSON by Gson; each field is nullable and defaults to
 * null, so a missing key leaves it null, and createTime is read through a custom adapter.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import com.solvotor.common.json.FlexibleNullableStringJsonAdapter

/**
 * Keep stops code shrinking from renaming or removing the fields, whose names Gson matches against
 * the JSON keys.
 */
@Keep
data class RecommendMediaWorkRespVO(
    val id: Long? = null,
    val cover: String? = null,
    val title: String? = null,
    val content: String? = null,
    val videoUrl: String? = null,
    val videoCover: String? = null,
    val mediaUrls: List<String>? = null,
    val mediaType: Int? = null,
    val tags: List<String>? = null,
    val certifyTag: String? = null,
    val extendTag: String? = null,
    val userId: Long? = null,
    val userAvatar: String? = null,
    val userNickname: String? = null,
    val likeCount: Int? = null,
    val liked: Boolean? = null,
    val commentCount: Int? = null,
    val collectCount: Int? = null,
    val collected: Boolean? = null,
    val followStatus: Int? = null,
    @JsonAdapter(FlexibleNullableStringJsonAdapter::class)
    val createTime: String? = null,
    val address: String? = null
)
