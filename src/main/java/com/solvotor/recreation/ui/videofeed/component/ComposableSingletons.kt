package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.theme.ColorPalette
import com.solvotor.resource.R

object ComposableSingletons {
    val placeholderLambda: @Composable () -> Unit = {
        // Renders nothing
    }

    /**
     * Tint is Unspecified, so the drawable keeps its own colours; a null description leaves it out
     * of accessibility.
     */
    val giftIconLambda: @Composable () -> Unit = {
        // giftIcon
        Icon(
            painter = painterResource(R.drawable.ic_gift_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    /**
     * The incoming state is ignored; a fixed config with the gift icon is always rendered.
     */
    val emptyContentLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        val config = BasUiState.EmptyState(
            emptyText = "暂无推荐内容～",
            textColor = ColorPalette.emptyTextColor(),
            imageItemPainter = giftIconLambda,
            imageUrl = null
        )
        renderEmptyView(config)
    }
}
