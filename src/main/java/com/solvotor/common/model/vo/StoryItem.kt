/*
 * Story summary that also carries its author's profile and follow state; every property is
 * nullable with a null default.
 */
package com.solvotor.common.model.vo

import com.google.gson.annotations.SerializedName

data class StoryItem(
    val cover: String? = null,
    val id: Int? = null,
    val name: String? = null,
    val prologue: String? = null,
    val prologueRoleId: Int? = null,
    val remark: String? = null,
    @SerializedName(value = "roles", alternate = ["roleList"])
    val roleList: List<RelationRoleItem?>? = null,
    val taskId: Int? = null,
    // 用户信息
    val userId:Long? = null,
    val nickname:String? = null,
    val avatar:String? = null,
    val followStatus:Int? = null,
    val blackFlag:Boolean? = null,
)
