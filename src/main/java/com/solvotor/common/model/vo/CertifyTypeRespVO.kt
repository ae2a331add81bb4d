package com.solvotor.common.model.vo

import androidx.annotation.Keep

/*
*   获取认证类型
*
* */
@Keep
data class CertifyTypeRespVO(
    val type: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val certifyImageUrl: String? = null
)
