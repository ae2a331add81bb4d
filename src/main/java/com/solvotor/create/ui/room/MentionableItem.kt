/*
 * Roles and chapters that can be mentioned, each exposing mention text built from its name.
 */
package com.solvotor.create.ui.room

sealed interface MentionableItem {
    val mention: String

    data class Role(val id: Long, val name: String) : MentionableItem {
        override val mention: String = "@$name"
    }

    data class Chapter(val id: Long, val name: String) : MentionableItem {
        override val mention: String = "@$name"
    }
}
