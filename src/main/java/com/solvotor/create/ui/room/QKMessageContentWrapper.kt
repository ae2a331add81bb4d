package com.solvotor.create.ui.room

import androidx.annotation.Keep

/**
 * 消息内容
 */
@Keep
data class QKMessageContentWrapper(
    /**消息内容*/
    val content: String? = null,
    // 审计信息
    val auditInfo: Any? = null,
    //基础扩展信息
    val baseExtra: Any? = null,
    //消息自毁时间戳
    val destructTime: Long = 0,
    //阅后即焚属性,true-阅后即焚消息，false-不是阅后即焚消息
    val isDestruct: Boolean = false,
    /**@信息*/
    val mentionedInfo: Any? = null,
    /**原始数据*/
    val rawJsonData: Any? = null,
    /**自定义信息*/
    val userInfo: Any? = null,
)
