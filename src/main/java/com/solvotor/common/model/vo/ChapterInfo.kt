/*
 * Immutable chapter entry pairing an id and name with a chapter number.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class ChapterInfo(
    val chapterNum: Long? = null,
    val id: Long? = null,
    val name: String? = null
)
