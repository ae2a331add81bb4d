/*
 * One row of a ranking list; isMe defaults to false.
 */
package com.solvotor.create.ui.reward

data class RankItem(
    val rank: Int,
    val nickname: String,
    val amount: Long,
    val isMe: Boolean = false
)
