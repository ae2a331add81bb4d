/*
 * Pairs an item id with its sort order.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaAlbumSortItemDto(
    val id: Long,
    val sortOrder: Int
)
