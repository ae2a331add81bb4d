/*
 * Entry for a user online in a room; the avatar drawable defaults to ic_default_head, and member
 * role and contribution percent stay null unless given.
 */
package com.solvotor.create.ui.room

import androidx.annotation.DrawableRes
import com.solvotor.resource.R

data class RoomOnlineUserItem(
    val userId: String,
    val nickname: String = "",
    val avatarUrl: String = "",
    @DrawableRes val avatarRes: Int = R.drawable.ic_default_head,
    val memberRole: String? = null,
    val contributionPercent: Int? = null
)
