/*
 * Holds read and total counts plus a list of responder ids, defaulting to zero, zero and an empty
 * list.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class QKReadReceiptInfoV4(
    val hasRespond: Boolean = false,
    val readCount: Int = 0,
    val respondUserIdList: List<String> = emptyList(),
    val totalCount: Int = 0
)
