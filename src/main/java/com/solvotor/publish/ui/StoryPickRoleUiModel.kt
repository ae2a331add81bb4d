package com.solvotor.publish.ui

/**
 * avatarUrl defaults to null; equality compares all three fields.
 */
data class StoryPickRoleUiModel(
    val id: String,
    val name: String,
    val avatarUrl: String? = null
)
