/*
 * Holds one work's detail as display-ready strings, so counts, dates, ratio and amounts arrive
 * already formatted.
 */
package com.solvotor.personal.ui.center

data class MyWorkDetailUi(
    val workId: String,
    val roomTitle: String = "",
    val title: String,
    val coverUrl: String = "",
    val joinDate: String,
    val followCount: String,
    val contributionRate: String,
    val discussionCount: String,
    val readCount: String,
    val totalRewardPeople: String,
    val totalRewardAmount: String,
    val earnedAmount: String,
)
