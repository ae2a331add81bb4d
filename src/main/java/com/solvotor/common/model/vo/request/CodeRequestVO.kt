/*
 * Wraps a single required code string as a request body.
 */
package com.solvotor.common.model.vo.request

data class CodeRequestVO(
    val code: String
)
