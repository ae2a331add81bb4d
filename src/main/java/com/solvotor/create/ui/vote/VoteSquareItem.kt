/*
 * Immutable data for one vote square entry: story display fields plus heat, vote and member
 * counts; type, remark and status have defaults.
 */
package com.solvotor.create.ui.vote

data class VoteSquareItem(
    val id: String,
    val storyId: String,
    val title: String,
    val type: String = "2",
    val storyCover: String,
    val storyTags: List<String>,
    val heats: Long,
    val votes: Long,
    val memberCount: Int,
    val maxMember: Int,
    val userHasVoted: Boolean,
    val hasReadEnough: Boolean,
    val rank: Int,
    val remark: String = "",
    val status: Int = 0,
)
