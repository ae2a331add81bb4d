package com.solvotor.common.model.dto

/**
 * surprise 排序结果Vo
 */
data class SimpleSurpriseRankVO(
    val userId: Long? = null,
    val avatar: String? = null,
    val surpriseValue: Long? = null,
)
