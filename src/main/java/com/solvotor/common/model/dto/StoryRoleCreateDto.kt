/*
 * Only storyId and voiceCode may be omitted; both then default to null.
 */
package com.solvotor.common.model.dto

data class StoryRoleCreateDto (
    val storyId: Int? = null,
    val image: String,
    val name: String,
    val presume: String,
    val voiceCode: String? = null
)
