/*
 * Draws the earnings card as one lazy list item from the screen state.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 创作者中心页面内容渲染
 * 分成多个小类：
 * - CreationHeaderItem：收益概览
 * - CreationActionItem：功能入口
 */
internal class CreationHeaderItem(
    private val state: CreationCenterUiState,
    private val onPublishClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.RenderItem() {
        // Title, amount, subtitle and note come from total earnings, income total, today's and
        // yesterday's income, and a tap runs the publish handler.
        EarningsCard(
            title = state.totalEarnings,
            amount = state.myIncomeTotal,
            subtitle = state.todayIncome,
            note = state.yesterdayIncome,
            onClick = onPublishClick
        )
    }
}
