/*
 * Holds one vote's details, including its title, time window, options, the current user's choice
 * and who voted.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class TaskVoteRespVO(
    val endTime: String? = null,
    val id: Long? = null,
    val startTime: String? = null,
    val status: Long? = null,
    val taskId: Long? = null,
    val taskSummaryContent: String? = null,
    val userHasVoted: Boolean? = null,
    val userSelectedOptionId: Long? = null,
    val voteDescription: String? = null,
    val votedUserList: List<AppUserSimpleDTO>? = null,
    val voteOptions: List<VoteOption>? = null,
    val voteTitle: String? = null
)
