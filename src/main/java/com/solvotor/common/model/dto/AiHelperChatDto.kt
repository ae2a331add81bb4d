/*
 * Holds chat text plus optional previous-message, story and role ids, each null by default.
 */
package com.solvotor.common.model.dto

data class AiHelperChatDto(
    val content:String,
    val previousMessageId:String? = null,
    val talrifenStoryId: Long? = null,
    val talrifenRoleId:Long? = null
)
