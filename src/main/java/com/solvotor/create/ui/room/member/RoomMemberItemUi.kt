/*
 * Immutable data for one room member row, where only id, name and percent must be given and the
 * rest have defaults.
 */
package com.solvotor.create.ui.room.member

import com.solvotor.resource.R

data class RoomMemberItemUi(
    val id: String,
    val name: String,
    val avatarUrl: String = "",
    val avatarRes: Int = R.drawable.ic_default_head,
    val percent: Int,
    val joinTimeRaw: String = "",
    val isHost: Boolean = false
)
