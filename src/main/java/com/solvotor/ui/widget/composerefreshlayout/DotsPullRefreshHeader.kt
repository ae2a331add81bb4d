/*
 * Draws a 56dp pull-to-refresh header that shows three loading dots while the user is pulling or a
 * refresh request is running. It reads pullProgress and componentStatus from the pull-down state,
 * and the header keeps its height and theme background whether or not the dots appear.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import com.solvotor.ui.widget.LoadingDot

/**
 * 仅匹配高度 56.dp 的链式三点加载指示器
 */
@Composable
fun DotsPullRefreshHeader(state: ActionState.PullDownState) {
    // Fixed and not taken from the state, so the header's size never follows the pull distance.
    val height = 56.dp

    // 逻辑说明：
    // 1. componentStatus 为 ActionInProgress: 正在请求数据
    // 2. offsetY > 0: 正在拉动或刚松手（动画回弹中）
    // 以上两种状态只要有一个为真，就显示三点动画
    val showDots = state.pullProgress > 0f || state.componentStatus == ActionComponentStatus.ActionInProgress

    // 不显示三点时仍占用相同高度
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(ColorPalette.background()),
        contentAlignment = Alignment.Center
    ) {
        if (showDots) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Passes indices 0, 1 and 2 to LoadingDot, and the row places the dots 4dp apart.
                repeat(3) { index ->
                    LoadingDot(index = index)
                }
            }
        }
    }
}
