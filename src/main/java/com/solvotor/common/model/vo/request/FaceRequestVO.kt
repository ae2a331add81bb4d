/*
 * Holds required metaInfo, name and idCard values, all as strings.
 */
package com.solvotor.common.model.vo.request

data class FaceRequestVO(
    val metaInfo:String,
    val name:String,
    val idCard:String
)
