/*
 * Holds shared composable lambdas used as content slots: an empty placeholder, a gift icon, an
 * empty-state renderer built on that icon, an empty String slot, and a rotated back-arrow image.
 * emptyContentLambda builds a fresh EmptyState from a fixed message, the palette's empty text
 * color and giftIconLambda, rather than reading the state passed to it.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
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
     * A Color.Unspecified tint leaves the drawable's own colors untouched.
     */
    val giftIconLambda: @Composable () -> Unit = {
        // giftIcon
        Icon(
            painter = painterResource(R.drawable.ic_gift_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }

    val emptyContentLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        val config = BasUiState.EmptyState(
            message = "暂无推荐内容～",
            textColor = ColorPalette.emptyTextColor(),
            icon = giftIconLambda
        )
        renderEmptyView(config)
    }

    // Content slot that draws nothing.
    val lambda1: @Composable (String) -> Unit = {}

    /**
     * The back-arrow drawable is rotated 270 degrees and fills whatever space its caller gives it;
     * the String parameter is not read.
     */
    val lambda2: @Composable (String) -> Unit = {
        Image(painterResource(R.drawable.ic_back_white), "展开", Modifier.fillMaxSize().rotate(270f))
    }
}
