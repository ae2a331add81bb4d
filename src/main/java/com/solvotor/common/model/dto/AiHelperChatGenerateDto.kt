/*
 * Pairs required content text with an integer generation type.
 */
package com.solvotor.common.model.dto

data class AiHelperChatGenerateDto(
    val generateType:Int,
    val content:String
)
