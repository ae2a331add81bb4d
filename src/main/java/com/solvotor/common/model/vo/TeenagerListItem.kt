/*
 * Plain data holder for a list entry; every field is nullable and none has a default.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class TeenagerListItem(
    val id: Long?,
    val coverUrl: String?,
    val title: String?,
    val content: String?,
    val sort: String?
) {
}
