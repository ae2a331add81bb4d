/*
 * Immutable certification inputs, all defaulting to not done; the three extra getters just mirror
 * the constructor properties, and isFullyCertified combines them, so any status other than 3
 * blocks it.
 */
package com.solvotor.personal.ui.certified

/**
 * 原创内容认证基本信息状态
 */
data class CertifiedBasicInfoState(
    val realNameVerified: Boolean = false,
    val phoneBound: Boolean = false,
    val firstMediaPublishStatus: Int = 0
) {
    val isRealNameVerified: Boolean
        get() = realNameVerified

    val isPhoneBound: Boolean
        get() = phoneBound

    val mediaPublishStatus: Int
        get() = firstMediaPublishStatus

    /**
     * 信息完整条件：
     * - 实名 true
     * - 手机绑定 true
     * - firstMediaPublishStatus == 3（通过）
     */
    val isFullyCertified: Boolean
        get() = realNameVerified && phoneBound && firstMediaPublishStatus == 3
}
