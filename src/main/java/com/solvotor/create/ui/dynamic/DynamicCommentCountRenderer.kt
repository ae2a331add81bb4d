/*
 * Renders one lazy-list item of the dynamic detail screen: a half-dp divider, a 4dp gap, then
 * DynamicDetailScreenById given the comment count read from the shared DynamicDetailState.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * The state is read while the item composes, so the count comes from whichever dynamic the state
 * holds at that moment.
 */
class DynamicCommentCountRenderer(private val state: DynamicDetailState) {
    @Composable
    fun LazyItemScope.renderItem() {
        HorizontalDivider(thickness = dimensionResource(R.dimen.dp_0_5), color = ColorPalette.dividerColor())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        // Shows 0 when dynamic or its commentCount is null.
        DynamicDetailScreenById(state.dynamic?.commentCount?.toLong() ?: 0L)
    }
}
