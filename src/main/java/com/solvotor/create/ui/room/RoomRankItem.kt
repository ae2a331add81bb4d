/*
 * Rank entry for a room member; unlike RoomOnlineUserItem, avatarRes and percent must always be
 * passed.
 */
package com.solvotor.create.ui.room

import androidx.annotation.DrawableRes

data class RoomRankItem(
    val id: String,
    val nickname: String = "",
    val avatarUrl: String = "",
    @DrawableRes val avatarRes: Int,
    val percent: Int,
    val isHost: Boolean = false,
    val memberRole: String? = null
)
