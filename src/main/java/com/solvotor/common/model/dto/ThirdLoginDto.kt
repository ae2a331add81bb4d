/*
 * Holds an oauth type and id; terminal defaults to 31 when omitted.
 */
package com.solvotor.common.model.dto

data class ThirdLoginDto(
    val oauthType: String,
    val oauthId: String,
    val terminal: Int = 31,
)
