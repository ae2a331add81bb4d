package com.solvotor.create.ui.room

import androidx.annotation.DrawableRes

/**
 * 共创成员项
 */
data class CoCreateMemberItem(
    val id: String,
    val nickname: String,
    val avatarUrl: String = "",
    @DrawableRes val avatarRes: Int,
    val isHost: Boolean = false
)
