/*
 * Holds one search response as three nullable result lists: users, stories and roles.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keeps this class from being removed or renamed during minification.
 */
@Keep
data class SearchResVO(
    val user: List<SearchUserVO>?,
    val story: List<SearchStoryVO>?,
    val role: List<SearchRoleVO>?
)
