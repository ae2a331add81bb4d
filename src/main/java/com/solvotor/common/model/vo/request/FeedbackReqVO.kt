/*
 * Immutable request data where content and type are required, while email and urls default to
 * null.
 */
package com.solvotor.common.model.vo.request

data class FeedbackReqVO(
    val content: String,
    val type: String,
    val email: String? = null,
    val urls: String? = null
)
