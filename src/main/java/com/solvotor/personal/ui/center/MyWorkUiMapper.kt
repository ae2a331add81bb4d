/*
 * Converts a nullable room page item into a MyWorkDetailUi, swapping in placeholders for missing
 * fields and turning counts, times and amounts into strings.
 */
package com.solvotor.personal.ui.center

import com.solvotor.common.model.vo.MyRoomPageItemVO
import com.solvotor.common.utils.formatTwoDecimals
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Delegates unchanged to buildWorkDetailUi, so both entry points give identical results.
 */
fun toWorkDetailUi(vo: MyRoomPageItemVO): MyWorkDetailUi {
    return buildWorkDetailUi(vo)
}

// Counts of ten thousand and more are shown in units of "w" (wan)
private fun formatCount(count: Long): String {
    return when {
        // Example: 12345 becomes 1.2345 and prints as 1.2w, while 9999 stays 9999.
        count >= 10000 -> String.format("%.1fw", count / 10000.0)
        else -> count.toString()
    }
}

private fun formatDateTime(timestamp: Long): String {
    // Reads the timestamp as epoch milliseconds in the device's time zone and locale.
    val sdf = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
    return sdf.format(Date(timestamp))
}

fun buildWorkDetailUi(vo: MyRoomPageItemVO): MyWorkDetailUi {
    // Missing follows or reward people show "--", but missing discussions or reads show 0.
    return MyWorkDetailUi(
        workId = vo.id?.toString() ?: "",
        roomTitle = vo.name ?: "",
        title = vo.name ?: "",
        coverUrl = vo.cover ?: "",
        joinDate = vo.joinTime?.let { formatDateTime(it.toLong()) } ?: "--",
        followCount = vo.memberCount?.toString() ?: "--",
        contributionRate = "${vo.myContributionRatio ?: 0}%",
        discussionCount = formatCount((vo.discussionCount ?: 0).toLong()),
        readCount = formatCount((vo.views ?: 0).toLong()),
        totalRewardPeople = vo.surpriseContributorCount?.toString() ?: "--",
        totalRewardAmount = formatTwoDecimals(vo.totalRewardAmount),
        earnedAmount = formatTwoDecimals(vo.totalIncome),
    )
}
