/*
 * Request data where messageType is required and messageId defaults to null when omitted.
 */
package com.solvotor.common.model.vo.request

data class MarkReadReqVO(
    val messageId: Int? = null,
    val messageType: String
)
