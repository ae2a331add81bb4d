/*
 * Wraps a single non-null task id for a cancel request.
 */
package com.solvotor.common.model.dto

data class RoomTaskCancelDto(
    val taskId: Long,
)
