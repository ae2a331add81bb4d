/*
 * Only chatType is required; the other three fields default to null.
 */
package com.solvotor.common.model.dto

data class QuickReplyDto(
    val chatType: Int,
    val talrifenRoleId: Long? = null,
    val talrifenStoryId: Long? = null,
    val previousMessageId: String? = null,

)
