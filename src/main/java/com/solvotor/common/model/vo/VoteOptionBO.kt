/*
 * Same two fields as VoteOption, text and ID, both defaulting to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class VoteOptionBO (
    val content: String? = null,
    val optionId: Long? = null
)
