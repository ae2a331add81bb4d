package com.solvotor.common.model.dto

import java.io.Serializable

//创建故事
data class CreateStoryDto(
    val id: Int? = null,  // 待编辑对象ID（可选）
    val name: String,     // 故事名称
    val cover: String? = null,
    val prologue: String? = null,
    val prologueRoleId: Int? = null,
    val remark: String? = null,
    val status: Int,
    val roleIds: List<Int>? = null,  // 角色ID列表（可选）
    val chapters:List<Chapters>? = null,
    val allowOpen:Int =1
):Serializable
