/*
 * Holds optional message content and an optional room id, which is typed String here rather than
 * Long.
 */
package com.solvotor.common.model.dto

data class RoomMsgDto(
    val content: String? = null,
    val roomId: String? = null
)
