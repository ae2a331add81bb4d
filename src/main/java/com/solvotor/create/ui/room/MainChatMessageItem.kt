/*
 * Immutable row model for one chat message in a room: plain text messages need only the required
 * fields, while task summaries and votes fill in the task fields, whose defaults are empty lists,
 * false or null.
 */
package com.solvotor.create.ui.room

data class MainChatMessageItem(
    val id: String,
    val avatarRes: Int,
    val avatarUrl: String = "",
    val senderUserId: String = "",
    val senderName: String,
    val timeText: String,
    val sentTimeMillis: Long = 0L,
    val content: String,
    val isSelf: Boolean = false,
    val isHost: Boolean = false,
    val messageType: MainChatMessageType = MainChatMessageType.TEXT,
    val taskId: Long? = null,
    val taskSummaryTitle: String = "",
    val taskSummaryParticipants: List<TaskSummaryParticipantItem> = emptyList(),
    val hasUserVoted: Boolean = false,
    val taskVoteParticipants: List<TaskSummaryParticipantItem> = emptyList(),
    val memberRole: String? = null,
    val contributionPercent: Int? = null,
)
