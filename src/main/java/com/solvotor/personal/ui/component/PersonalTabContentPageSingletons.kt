/*
 * Keeps the personal tab pages' empty-state composables as single object-held lambdas. Each
 * empty-state lambda discards its EmptyState argument and renders a new one with a fixed message,
 * the palette's text color and one of the icon lambdas declared here.
 */
package com.solvotor.personal.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.theme.ColorPalette
import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView

internal object PersonalTabContentPageSingletons {
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_search_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
    /**
     * Pairs the story message with the search icon. The text color is read from ColorPalette each
     * time the lambda runs.
     */
    val emptyStoryLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        renderEmptyView(
            BasUiState.EmptyState(
                message = "还没有故事内容哦～",
                textColor = ColorPalette.emptyTextColor(),
                icon = searchIconLambda
            )
        )
    }

    val giftIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_gift_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
    /**
     * Follows the same pattern as the story state, but uses the gift icon for create content.
     */
    val emptyCreateLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        renderEmptyView(
            BasUiState.EmptyState(
                message = "还没有创作内容哦～",
                textColor = ColorPalette.emptyTextColor(),
                icon = giftIconLambda
            )
        )
    }

    /**
     * Draws the same untinted collect drawable as MediaCollectTabSingletons.emptyIconLambda.
     */
    val collectIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_collect_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
