/*
 * Display model for a detail page: images, names, follow status, block flag, remark and a list of
 * roles.
 */
package com.solvotor.home.viewmodel

data class DetailDisplay(
    val backgroundImage: String? = null,
    val name: String = "",
    val userId: String? = null,
    val avatar: String? = null,
    val nickname: String = "",
    val followStatus: Int? = null,
    val blackFlag:Boolean = false,
    val remark: String = "",
    val roleList: List<DetailRoleDisplay> = emptyList()
)
