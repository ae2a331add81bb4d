/*
 * Immutable request data pairing an Int businessType with a String businessId, both required.
 */
package com.solvotor.common.model.vo.request

data class UserCollectionReqVO(
    val businessType: Int,//关联业务类型
    val businessId:String //	关联业务id
)
