/*
 * Holds one role record as an immutable data class; each of its twelve fields is nullable and
 * defaults to null, so callers may supply any subset.
 */
package com.solvotor.common.model.vo

data class RelationRoleItem(
    val id: Int? = null,
    val image: String? = null,
    val name: String? = null,
    val presume: String? = null,
    val prologue: String? = null,
    val remark: String? = null,
    val sex: Int? = null,
    val starIn: Boolean? = null,
    val status: Int? = null,
    val taskId: Long? = null,
    val userId: Long? = null,
    val voiceCode: String? = null ,
)
