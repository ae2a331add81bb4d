/*
 * Wraps a single nullable tag string, which defaults to null when absent.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class TalrifenStoryTagRespVO(
    val tag: String? = null
)
