package com.solvotor.personal.ui.setting.privacy.blacklist

/** Blacklist row item. */
data class BlacklistItem(
    val userId: String,
    val nickname: String,
    val avatar: String,
)
