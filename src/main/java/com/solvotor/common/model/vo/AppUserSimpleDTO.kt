package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * App 用户简单信息
 */
@Keep
data class AppUserSimpleDTO(
        /**
         * 头像地址
         */
        val avatar: String? = null,

        /**
         * 昵称
         */
        val nickname: String? = null,

        /**
         * 性别
         */
        val sex: Long? = null,

        /**
         * 用户 ID
         */
        val userId: Long? = null,

        /**
         * 虚拟用户ID
         */
        val virtualId: Long? = null
)
