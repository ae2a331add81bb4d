/*
 * Renders the related-works section as one lazy-list item. RenderState, which is BaseView under an
 * import alias, receives the BasUiState, a content lambda that builds the RelatedWorksItemsContent
 * grid, and emptyContent for the empty state. The grid arguments pass through unchanged, so this
 * class adds only the state wrapper and a full-width modifier.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import app.carousel.BasUiState
import app.carousel.BaseView as RenderState

class RelatedWorksSectionItem(
    private val state: BasUiState,
    private val emptyContent: @Composable (BasUiState.EmptyState) -> Unit,
    private val items: List<RecommendMediaWorkRespVO>,
    private val horizontalGap: Dp,
    private val verticalGap: Dp,
    private val onItemClick: (RecommendMediaWorkRespVO) -> Unit,
    private val onItemAction: (RecommendMediaWorkRespVO) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        scope.RelatedWorksItemContent()
    }

    @Composable
    private fun LazyItemScope.RelatedWorksItemContent() {
        RenderState(
            state = state,
            { RelatedWorksItemsContent(items, horizontalGap, verticalGap, onItemClick, onItemAction).invoke() },
            modifier = Modifier.fillMaxWidth(),
            emptyContent = emptyContent
        )
    }
}
