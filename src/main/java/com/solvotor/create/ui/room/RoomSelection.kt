/*
 * Sealed, so a selection is exactly one role or one chapter, letting a `when` over it be
 * exhaustive.
 */
package com.solvotor.create.ui.room

sealed interface RoomSelection {
    data class Role(val role: ReferenceRoleItem) : RoomSelection
    data class Chapter(val chapter: ReferenceChapterItem) : RoomSelection
}
