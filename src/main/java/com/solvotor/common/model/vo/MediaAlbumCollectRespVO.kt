/*
 * Bundles a user's profile and certification fields with a list of RecommendMediaAlbumVO albums;
 * every field defaults to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class MediaAlbumCollectRespVO(
    val userId: Long? = null,
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val officialCertifyType: String? = null,
    val officialCertifyName: String? = null,
    val albums: List<RecommendMediaAlbumVO>? = null
)
