/*
 * Describes a task vote as seen by the current user: its time window, status, options, who has
 * voted and this user's choice. Every field defaults to null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Keep stops shrinking from renaming these fields, so their names still match the response keys.
 */
@Keep
data class TaskVoteCheckRespVO(
    val endTime: String? = null,

    val id: Long? = null,

    val startTime: String? = null,

    val status: Long? = null,

    val taskId: Long? = null,

    val taskSummaryContent: String? = null,

    val userCanVoted: Boolean? = null,      // 用户是否可以投票
    val userHasVoted: Boolean? = null,      // 用户是否已经投过票
    val userSelectedOptionId: Long? = null, // 用户投票的选项ID
    val voteDescription: String? = null,    // 投票说明
    val votedUserList: List<AppUserSimpleDTO>? = null, // 已投票用户列表
    val voteOptions: List<VoteOptionBO>? = null, // 投票选项列表
    val voteTitle: String? = null           // 投票标题
)
