package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**房间任务投票
 * @param id 投票的ID
 * @param taskId 所属任务ID
 * @param voteTitle 投票标题
 * @param voteDescription 投票描述
 * @param status 投票状态
 * @param startTime 开始时间
 * @param endTime 结束时间
 * @param voteOptions 投票问题选项列表
 * @param userHasVoted 用户是否已经投票
 * @param userSelectedOptionId 若[userHasVoted]为true，则该字段为用户选中的问题选项ID*/
@Keep
data class RoomTaskVoteInfoVo(
    val endTime: String? = null,
    val id: Long? = null,
    val startTime: String? = null,
    val status: Long? = null,
    val taskId: Long? = null,
    val userHasVoted: Boolean? = null,
    val userSelectedOptionId: Long? = null,
    val voteDescription: String? = null,
    val voteOptions: List<VoteOption>? = null,
    val voteTitle: String? = null
)
