/*
 * Wraps every id and sort-order pair for one sort update.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class MediaAlbumSortUpdateDto(
    val sortList: List<MediaAlbumSortItemDto>
)
