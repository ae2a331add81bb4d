/*
 * Holds one selectable story role's id, name and optional image.
 */
package com.solvotor.publish.ui

data class StoryPickRoleUiModel(
    val roleId: String,
    val roleName: String,
    val imageUrl: String? = null
)
