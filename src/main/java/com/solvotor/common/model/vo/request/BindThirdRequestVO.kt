/*
 * Pairs a required oauth id and type with an optional terminal number.
 */
package com.solvotor.common.model.vo.request

data class BindThirdRequestVO(
    val oauthId: String,
    val oauthType: String, // 第三方类型
    val terminal: Int? = null, // 终端
)
