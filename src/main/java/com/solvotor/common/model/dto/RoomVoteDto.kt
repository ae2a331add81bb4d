/*
 * Carries a room id and an Int vote card count, both required with no defaults.
 */
package com.solvotor.common.model.dto

data class RoomVoteDto(
    /**
     * 房间id
     */
    val roomId: Long,
    /**
     * 投票票数
     */
    val voteCardNum: Int,
)
