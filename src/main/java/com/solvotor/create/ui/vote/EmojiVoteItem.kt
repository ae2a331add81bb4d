package com.solvotor.create.ui.vote

/** Emoji vote choice: its icon resource and label. */
data class EmojiVoteItem(val iconRes: Int, val label: String)
