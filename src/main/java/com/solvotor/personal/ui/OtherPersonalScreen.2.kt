/*
 * Compose pieces for another user's profile page: a three-column stats row, a sticky title bar for
 * the works list, and previews of these and of the profile header. The stats row only lays out
 * three OtherStatItem calls and adds no size or background of its own, so callers supply these
 * through the modifier. The two header previews differ only in the userId given to
 * createDefaultUiState and in which no-op click lambda they pass to headerSection.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * 关注统计模块：关注、粉丝、收藏
 */
@Composable
fun OtherPersonalStatsRow(
    followingCount: Int,
    fansCount: Int,
    collectCount: Int,
    modifier: Modifier = Modifier
) {
    // SpaceBetween spreads the items only when the row has spare width. Without something like
    // fillMaxWidth from the caller, the three items sit side by side with no gaps.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Column order is fixed as following, fans, collect. Each count is passed through
        // unformatted.
        OtherStatItem(count = followingCount, label = "关注")
        OtherStatItem(count = fansCount, label = "粉丝")
        OtherStatItem(count = collectCount, label = "收藏")
    }
}

// --------------------------------------------------------------------------
// 预览组件
// --------------------------------------------------------------------------

/**
 * 统计模块预览
 */
@Composable
@Preview(
    name = "他人主页-统计模块",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun OtherPersonalStatsRowPreview() {
    // The row sets no width, background or padding itself, so the preview supplies all three here.
    OtherPersonalStatsRow(
        followingCount = 128,
        fansCount = 2456,
        collectCount = 36,
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.dialogBrush())
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/**
 * 已关注状态头部预览
 */
@Composable
@Preview(
    name = "他人主页-头部-已关注",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun OtherPersonalHeaderSectionFollowingPreview() {
    // Uses userId 2 here, against 3 in the unfollowed preview. Clicks go to a no-op.
    val previewState = createDefaultUiState(userId = 2)
    headerSection(
        state = previewState,
        onPrimaryClick = { previewFollowAction() }
    )
}

/**
 * 作品标题吸顶栏
 */
@Composable
fun OtherPersonalWorksStickyHeader(
    count: Long,
    modifier: Modifier = Modifier
) {
    // The padding is chained after the caller's modifier, so it sits inside any background the
    // caller set. fillMaxWidth applies even when the caller omits it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A count of 2 renders "作品 (2)". Zero or a negative count shows the bare label with no
        // number.
        Text(
            text = if (count > 0) "作品 ($count)" else "作品",
            color = ColorPalette.titleTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A no-op, so tapping the primary button in the preview has no effect.
 */
private fun previewFollowAction() = Unit

@Preview(showBackground = true, backgroundColor = 0xFF040B1C, name = "他人主页-作品吸顶标题")
@Composable
fun OtherPersonalWorksStickyHeaderPreview() {
     // A count of 2 exercises the branch that appends the number in parentheses.
     OtherPersonalWorksStickyHeader(
        count = 2,
        modifier = Modifier.fillMaxWidth()
     )
}

/**
 * 未关注状态头部预览
 */
@Composable
@Preview(
    name = "他人主页-头部-未关注",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun OtherPersonalHeaderSectionUnfollowedPreview() {
    val previewState = createDefaultUiState(userId = 3)
    headerSection(
        state = previewState,
        onPrimaryClick = { previewUnfollowAction() }
    )
}

/**
 * A no-op, matching the one used by the following-state preview.
 */
private fun previewUnfollowAction() = Unit
