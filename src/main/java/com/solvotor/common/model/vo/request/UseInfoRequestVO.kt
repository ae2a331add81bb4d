package com.solvotor.common.model.vo.request

/**
 * Every field defaults to null, so any subset of them can be sent.
 */
data class UseInfoRequestVO(
    val avatar:String?=null,//	头像
    val birthday:String?=null,	//生日
    val nickname:String?=null,	//昵称
    val sex:Int?=null	//性别
)
