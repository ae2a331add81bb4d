/*
 * Refers to one role by id, name and image, each defaulting empty.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep

@Keep
data class RoomChatRoleRef(
    val id: String = "",
    val name: String = "",
    val image: String = ""
)
