/*
 * Pairs one date string with the reward records listed under it.
 */
package com.solvotor.personal.ui.center

data class RewardDateGroupUi(
    val date: String,
    val records: List<RewardRecordUi>,
)
