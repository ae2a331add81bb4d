/*
 * Immutable role archive record; image URL and presume default to empty strings.
 */
package com.solvotor.create.ui.room

data class RoleArchiveItem(
    val id: String,
    val name: String,
    val imageUrl: String = "",
    val presume: String = "",
)
