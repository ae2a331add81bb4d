/*
 * Immutable value holding a user's display fields, certification labels and an optional list of
 * recommended media albums.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class BeautySquareRespVO(
    //用户ID
    val userId: Long? = null,
    //用户昵称
    val userNickname: String? = null,
    //用户头像
    val userAvatar: String? = null,
    //认证标识
    val officialCertifyType: String? = null,
    //认证名称
    val officialCertifyName: String? = null,
    val albums: List<RecommendMediaAlbumVO>? = null,
)
