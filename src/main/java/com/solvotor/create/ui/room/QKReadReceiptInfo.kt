/*
 * Read-receipt state: a response flag, a receipt-message flag and responders keyed by string,
 * defaulting to false, false and empty.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class QKReadReceiptInfo(
    val hasRespond: Boolean = false,
    val isReadReceiptMessage: Boolean = false,
    val respondUserIdList: Map<String, Any> = emptyMap()
)
