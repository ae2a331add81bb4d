/*
 * Requires a room id; the audition text and the quoted chapter and role ids are optional.
 */
package com.solvotor.common.model.dto

data class RoomJoinDto(
    val auditionContent: String? = null,
    val quoteChapterId: Long? = null,
    val quoteRoleId: Long? = null,
    val roomId: Long,
)
