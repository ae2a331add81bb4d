/*
 * Holds one record in read-only properties; only id, storyId and title must be given, and the rest
 * default to null, empty, zero or false.
 */
package com.solvotor.create.ui.vote

data class VoteItem(
    val id: String,
    val storyId: String,
    val item: String? = null,
    val title: String,
    val type: String = "",
    val description: String = "",
    val storyCover: String = "",
    val storyTags: List<String> = emptyList(),
    val votes: Long = 0,
    val heats: Long = 0,
    val userHasVoted: Boolean = false,
    val hasReadEnough: Boolean = false,
    val rank: Int = 0,
    val status: Int = 0,
)
