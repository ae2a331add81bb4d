/*
 * Carries one user search result; every field is nullable and has no default.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class SearchUserVO(
    val id: Long?,
    val nickname: String?,
    val avatar: String?,
    val roles: Int?,
    val storys: Int?,
)
