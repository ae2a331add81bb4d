/*
 * Holds optional task details, a summary, cooperators, and vote, heats and room ids; every field
 * defaults to null, so each must be checked before use.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class QKMessageTarget(
    val taskId: Long? = null,
    val taskTitle: String? = null,
    val taskDescription: String? = null,
    val summaryContent: String? = null,
    val cooperators: List<QKMessageCooperator>? = null,
    val voteId: Long? = null,
    val heats: Long? = null,
    val roomId: Long? = null
)
