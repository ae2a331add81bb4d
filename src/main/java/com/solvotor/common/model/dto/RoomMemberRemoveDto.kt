/*
 * Pairs a room id with the id of the user to remove from it.
 */
package com.solvotor.common.model.dto

data class RoomMemberRemoveDto(
    val roomId: Long,
    val userId: Long,
)
