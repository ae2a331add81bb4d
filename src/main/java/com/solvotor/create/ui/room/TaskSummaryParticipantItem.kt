/*
 * Participant entry for a task summary; nickname and avatar drawable are required, and avatarUrl
 * may be omitted.
 */
package com.solvotor.create.ui.room

import androidx.annotation.DrawableRes

data class TaskSummaryParticipantItem(
    val id: String,
    val nickname: String,
    val avatarUrl: String = "",
    @DrawableRes val avatarRes: Int
)
