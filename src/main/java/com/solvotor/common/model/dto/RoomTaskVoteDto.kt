/*
 * Pairs an option id with a task id; both are required, non-null Longs.
 */
package com.solvotor.common.model.dto

data class RoomTaskVoteDto(
    val optionId: Long,
    val taskId: Long,
)
