/*
 * Carries an appeal's type, target id and reason as request data.
 */
package com.solvotor.common.model.vo.request

data class WorkAppealReqVO(
    val type: String,
    val id: Int,
    val appealReason: String,
)
