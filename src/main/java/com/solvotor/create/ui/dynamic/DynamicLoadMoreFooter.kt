/*
 * Renders the comment list's load-more footer. The whole full-width row calls onLoadMore when
 * tapped. Its label shows a loading text while state.isCommentLoading is true and a load-more text
 * otherwise.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.resource.R
import androidx.compose.foundation.clickable

/**
 * 评论列表加载更多脚部
 */
class DynamicLoadMoreFooter(
    private val onLoadMore: () -> Unit,
    private val state: DynamicDetailState
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // clickable comes before padding, so the 16dp vertical padding lies inside the touch area
        // and the whole padded row responds to taps.
        val footerModifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onLoadMore)
            .padding(vertical = dimensionResource(R.dimen.dp_16))
        // Alignment.Center keeps the label centered both ways inside the padded row.
        Box(modifier = footerModifier, contentAlignment = Alignment.Center) {
            // Only the label depends on isCommentLoading; the click handler is attached in both
            // cases.
            Text(
                text = if (state.isCommentLoading) "加载中..." else "加载更多",
                color = ColorPalette.secondaryTextColor(),
                fontSize = 13.sp,
            )
        }
    }
}
