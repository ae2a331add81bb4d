/*
 * Keeps shared composable lambdas for the search screen in one object, so each lambda is created
 * once and the same reference is reused wherever it is passed. The two no-more-data renderers
 * build an EmptyState with the same message and hint color and differ only in which icon lambda
 * they hand it; both icon lambdas draw the same drawable.
 */
package com.solvotor.home.ui.search

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import app.theme.ColorPalette

internal object SearchScreenSingletons {
    /**
     * Renders nothing, for slots that need a composable but should stay blank.
     */
    val emptyStateLambda: @Composable () -> Unit = {}
    val emptyBodyLambda: @Composable () -> Unit = {}

    /**
     * Color.Unspecified makes Icon apply no tint, so the drawable keeps its own colors.
     */
    val emptyIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_search_empty),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    val placeholderIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_search_empty),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    /**
     * Builds its view from fixed values rather than from the EmptyState it receives, so every
     * caller sees the same message and icon.
     */
    val noMoreDataLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        renderEmptyView(
            BasUiState.EmptyState(
                message = "没有更多数据～",
                textColor = ColorPalette.emptyHintColor(),
                icon = emptyIconLambda,
            ),
        )
    }

    val noMoreDataItemLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        renderEmptyView(
            BasUiState.EmptyState(
                message = "没有更多数据～",
                textColor = ColorPalette.emptyHintColor(),
                icon = placeholderIconLambda,
            ),
        )
    }

    /**
     * Passes each story straight to SearchStoryItem.
     */
    val storyItemLambda: @Composable (SearchStoryVO) -> Unit = { item ->
        SearchStoryItem(item)
    }

    // Preview sample data for the user list
    val userListLambda: @Composable () -> Unit = {
        SearchUserItem(
            SearchUserVO(
                id = 1L,
                nickname = "示例用户甲",
                avatar = null,
                roles = 21,
                storys = 234,
            ),
        )
        SearchUserItem(
            SearchUserVO(
                id = 2L,
                nickname = "示例用户乙",
                avatar = null,
                roles = 9,
                storys = 88,
            ),
        )
    }
}
