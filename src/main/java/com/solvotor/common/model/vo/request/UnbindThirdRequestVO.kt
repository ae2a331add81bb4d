/*
 * Immutable request data carrying only a required, non-null oauthType string.
 */
package com.solvotor.common.model.vo.request

data class UnbindThirdRequestVO(
    val oauthType: String
)
