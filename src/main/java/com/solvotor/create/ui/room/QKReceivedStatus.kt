/*
 * Received-message status as an integer flag plus read, listened, downloaded, retrieved and
 * multiple-receive booleans, all zero or false by default.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class QKReceivedStatus(
    val flag: Int = 0,
    val isDownload: Boolean = false,
    val isListened: Boolean = false,
    val isMultipleReceive: Boolean = false,
    val isRead: Boolean = false,
    val isRetrieved: Boolean = false
)
