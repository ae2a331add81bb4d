/*
 * Display texts for one reward: sender, gift, amount and split details.
 */
package com.solvotor.personal.ui.center

data class RewardRecordUi(
    val userName: String,
    val giftName: String,
    val giftAmount: String,
    val splitInfo: String
)
