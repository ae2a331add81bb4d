/*
 * Carries a mobile number and a code, both required non-null strings.
 */
package com.solvotor.common.model.vo.request

data class BindMobileRequestVO(
    val mobile: String,
    val code: String,
)
