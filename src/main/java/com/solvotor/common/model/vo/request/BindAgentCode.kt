/*
 * Holds one optional agent code; leaving it out sets it to null.
 */
package com.solvotor.common.model.vo.request

data class BindAgentCode(
    val agentCode: String? = null // 代理码
)
