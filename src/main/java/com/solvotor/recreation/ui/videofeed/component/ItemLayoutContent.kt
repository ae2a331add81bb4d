/*
 * Lays out one staggered-grid item as a full-width column. The column holds a
 * VideoFeedDetailSheetHeaderSection for the model, with a VideoFeedDetailSheetDivider below it.
 * The header receives onHeaderClick and a fixed false argument. The divider is pushed down by the
 * dp_12 dimension resource as top padding.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.resource.R

/**
 * Composable that renders the video feed item layout.
 *
 * Draws header via [drawSheetHeaderSection] and divider via [drawSheetDivider].
 */
internal class ItemLayoutContent(
    private val model: VideoFeedItemUiModel,
    private val onHeaderClick: () -> Unit
) {

    @Composable
    fun LazyStaggeredGridItemScope.ItemContent() {
        // Top arrangement with start alignment stacks header then divider from the top and start
        // edges, so the divider's padding is the only gap between them.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VideoFeedDetailSheetHeaderSection(model, onHeaderClick, false)
            VideoFeedDetailSheetDivider(Modifier.padding(top = dimensionResource(R.dimen.dp_12)))
        }
    }
}
