/*
 * Holds the avatar strings to show plus an optional badge text.
 */
package com.solvotor.create.ui.recommend

data class MemberAvatarDisplay(
    val visibleAvatars: List<String>,
    val badgeText: String?
)
