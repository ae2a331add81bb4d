/*
 * Requires a room id and a title; the description is optional and defaults to null.
 */
package com.solvotor.common.model.dto

data class RoomTaskCreateDto(
    val description: String? = null,
    val roomId: Long,
    val title: String,
)
