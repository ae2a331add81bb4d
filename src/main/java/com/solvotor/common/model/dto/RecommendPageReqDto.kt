/*
 * Paging parameters; @Keep stops code shrinking from removing or renaming the class.
 */
package com.solvotor.common.model.dto

import androidx.annotation.Keep

@Keep
data class RecommendPageReqDto(
    val pageNo: Int,
    val pageSize: Int
)
