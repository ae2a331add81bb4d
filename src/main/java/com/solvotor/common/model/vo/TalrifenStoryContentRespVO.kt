/*
 * Pairs a story's chapter list with its role list; either may be null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class TalrifenStoryContentRespVO(
     val chapters: List<ChapterInfo>? = null,
     val roles: List<RoleInfo>? = null
)
