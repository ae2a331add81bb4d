/*
 * Immutable request data whose five fields are all required and non-null, with businessType the
 * only Int and the rest Strings.
 */
package com.solvotor.common.model.vo.request

data class UserReportRequestVO(
    val type: String,                   //  举报类型
    val businessId: String,                //	业务ID
    val businessType: Int,//业务类型
    val content: String,                      //  内容
    val urls: String //图片地址列表
)
