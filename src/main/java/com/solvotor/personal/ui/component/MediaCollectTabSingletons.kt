/*
 * Holds the collect tab's empty-state composables as object-level lambdas, created once so every
 * caller reuses the same instances across recompositions.
 */
package com.solvotor.personal.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.carousel.BasUiState

internal object MediaCollectTabSingletons {
    val emptyWorksLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        CollectEmptyView("还没有作品内容哦～")
    }
    val emptyColorLambda: @Composable (BasUiState.EmptyState) -> Unit = {
        CollectEmptyView("还没有颜值内容哦～")
    }
    /**
     * Color.Unspecified leaves the drawable's own colors untinted, and the null description marks
     * the icon as decorative.
     */
    val emptyIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.solvotor.resource.R.drawable.ic_collect_empty),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
