/*
 * Wraps a single non-null task id for a completion request.
 */
package com.solvotor.common.model.dto

data class RoomTaskCompleteDto(
    val taskId: Long,
)
