/*
 * One vote option: its text and ID, both defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class VoteOption(
    val content: String? = null,
    val optionId: Long? = null
)
