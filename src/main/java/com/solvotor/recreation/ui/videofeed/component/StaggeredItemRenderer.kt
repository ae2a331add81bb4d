/*
 * Draws the grid item at an index as a full-width VideoFeedDetailRecommendWorkItem.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

internal class StaggeredItemRenderer(
    private val items: List<Any?>,
    private val onCardClick: (RecommendMediaWorkRespVO) -> Unit,
    private val onCardDetail: (RecommendMediaWorkRespVO) -> Unit
) {
    @Composable
    fun LazyStaggeredGridItemScope.RenderItem(index: Int) {
        // The cast requires every rendered index to hold a RecommendMediaWorkRespVO; any other
        // value, including null, throws.
        val vo = items[index] as RecommendMediaWorkRespVO
        // Item clicks go to onCardClick and like clicks to onCardDetail, each with the same vo.
        VideoFeedDetailRecommendWorkItem(
            vo = vo,
            onItemClick = { onCardClick(vo) },
            onLikeClick = { onCardDetail(vo) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
