package com.solvotor.common.model

/** The one-key login SDK's pre-fetch result: the masked phone number and its carrier. */
data class ShanYanResultModel(
    val number: String? = null,
    val telecom: String? = null
) {
    fun formatTelecomName(): String = when (telecom) {
        "CMCC" -> "中国移动"
        "CUCC" -> "中国联通"
        "CTCC" -> "中国电信"
        else -> ""
    }
}
