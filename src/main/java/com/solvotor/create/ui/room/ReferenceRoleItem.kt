/*
 * Role reference with a numeric id and name; imageUrl may be omitted.
 */
package com.solvotor.create.ui.room

data class ReferenceRoleItem(
    val id: Long,
    val name: String,
    val imageUrl: String = ""
)
