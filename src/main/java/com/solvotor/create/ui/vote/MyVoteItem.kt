/*
 * Immutable record of one vote entry: room and story identifiers, display text, tags, vote totals
 * and rank; status defaults to 0.
 */
package com.solvotor.create.ui.vote

data class MyVoteItem(
    val id: String,
    val roomId: String,
    val storyId: String,
    val storyCover: String,
    val roomTitle: String,
    val description: String,
    val myVoteCardNum: String,
    val storyTags: List<String>,
    val votes: Long,
    val myVoteCount: Long,
    val rank: Int,
    val status: Int = 0,
)
