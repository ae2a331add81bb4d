/*
 * Brief role data; every field is nullable and defaults to null.
 */
package com.solvotor.common.model.dto

data class TalrifenRoleSimpleVO(
    val id: Long? = null,
    val image: String? = null,
    val name: String? = null,
    val presume: String? = null,
    val sex: Long? = null,
)
