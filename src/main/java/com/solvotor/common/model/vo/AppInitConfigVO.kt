package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * App 初始化配置对象
 * <p>
 * 包含 H5 配置(h5)和系统配置(sys)。
 * </p>
 */
@Keep
data class AppInitConfigVO(
    val h5: H5ConfigVO? = null,
    val sys: SysConfigVO? = null
)
