/*
 * Pairs a discussion ID with a liked flag, and both are required.
 */
package com.solvotor.common.model.dto

data class DiscussionLikeDto(
    val discussionId: Long,
    val liked: Boolean
)
