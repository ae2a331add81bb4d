/*
 * Turns a reward-detail response into date-grouped row models and a header summary state; callers
 * build the groups first and pass them to the summary mapper, which copies them unchanged.
 */
package com.solvotor.personal.ui.center

import com.solvotor.common.model.vo.RoomRewardDetailRespVO
import com.solvotor.common.utils.formatTwoDecimals
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")

/**
 * Each rewardTime is tried as epoch milliseconds, then as an ISO offset date-time, then sliced as
 * text; the linked map keeps groups in first-seen order and merges non-adjacent records that share
 * a date.
 */
fun RoomRewardDetailRespVO.toRewardDetailGroups(): List<RewardDateGroupUi> {
    val grouped = linkedMapOf<String, MutableList<RewardRecordUi>>()
    list.orEmpty().forEach { item ->
        val dateGroup = try {
            val raw = item.rewardTime ?: ""
            val timestamp = raw.toLongOrNull()
            if (timestamp != null) {
                SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(timestamp))
            } else {
                OffsetDateTime.parse(raw).format(DATE_FORMATTER)
            }
        } catch (e: Exception) {
            // Also reached for a null rewardTime, because the empty string fails both parses;
            // otherwise the first ten characters are kept, with dashes turned into dots.
            item.rewardTime?.take(10)?.replace("-", ".") ?: "未知日期"
        }
        grouped.getOrPut(dateGroup) { mutableListOf() } += RewardRecordUi(
            userName = item.rewardNickname.orEmpty(),
            giftName = item.giftName.orEmpty(),
            giftAmount = formatTwoDecimals(item.totalPrice),
            splitInfo = "${item.shareMemberCount ?: 0}/${formatTwoDecimals(item.myIncome)}"
        )
    }
    return grouped.map { (dateText, items) -> RewardDateGroupUi(dateText, items) }
}

fun RoomRewardDetailRespVO.toRewardDetailSummary(groups: List<RewardDateGroupUi>): RewardDetailUiState {
    return RewardDetailUiState(
        workTitle = storyName.orEmpty(),
        totalAmount = formatTwoDecimals(totalRewardAmount),
        rewardersCount = totalRewardContributorCount?.toString() ?: "0",
        accumulatedEarnings = formatTwoDecimals(myTotalIncome),
        groups = groups
    )
}
