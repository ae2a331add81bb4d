/*
 * All four String fields default to null, allowing no-argument construction.
 */
package com.solvotor.common.model.dto

data class RoleHelpWriteDto(
    val roleName: String? = null,
    val presume: String? = null,
    val prologue: String? = null,
    val remark: String? = null,
)
