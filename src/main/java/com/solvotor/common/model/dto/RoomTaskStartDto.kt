/*
 * Wraps a single non-null task id for a start request.
 */
package com.solvotor.common.model.dto

data class RoomTaskStartDto(
    val taskId: Long,
)
