/*
 * Holds a mobile string and a scene string; both are required and non-null.
 */
package com.solvotor.common.model.dto

data class SmsCodeDto(
    val mobile: String,
    val scene: String,
)
