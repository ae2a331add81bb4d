/*
 * Pairs a gift name with a count of that gift.
 */
package com.solvotor.create.ui.reward

data class ReceivedGift(
    val name: String,
    val count: Int
)
