/*
 * Holds the grid arguments and, when invoke is called during composition, renders
 * PersonalImagesRelatedWorksGrid with them.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

class RelatedWorksItemsContent(
    private val items: List<RecommendMediaWorkRespVO>,
    private val horizontalGap: Dp,
    private val verticalGap: Dp,
    private val onItemClick: (RecommendMediaWorkRespVO) -> Unit,
    private val onItemAction: (RecommendMediaWorkRespVO) -> Unit
) {
    @Composable
    fun invoke() {
        // The names shift here: horizontalGap becomes horizontal padding, verticalGap becomes item
        // spacing, and onItemAction handles like clicks.
        PersonalImagesRelatedWorksGrid(
            items = items,
            horizontalPadding = horizontalGap,
            itemSpacing = verticalGap,
            onItemClick = onItemClick,
            onLikeClick = onItemAction
        )
    }
}
