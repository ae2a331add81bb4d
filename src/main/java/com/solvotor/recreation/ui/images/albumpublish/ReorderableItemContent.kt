/*
 * Draws one album thumbnail in the reorderable grid and wires up its drag handle. DraggableItem
 * scales the box up while it is being dragged. While selected is true, the start of a drag runs
 * SelectedIdsCollector, which copies the current album ids into mediaIds. The end of the drag runs
 * DragEndHandler, which compares that copy with the current albums order, calls onSelectionChanged
 * if the order changed and clears mediaIds. The cover badge is placed on whichever album comes
 * first in albums.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.resource.R
import media.ImageLoader
import sh.calvin.reorderable.ReorderableCollectionItemScope
import app.theme.ColorPalette

class ReorderableItemContent(
    private val height: Float,
    private val selected: Boolean,
    private val albums: MutableState<List<PersonalImagesAlbumUiModel>>,
    private val onSelectionChanged: (List<PersonalImagesAlbumUiModel>) -> Unit,
    private val mediaIds: MutableState<List<Long>>,
    private val item: PersonalImagesAlbumUiModel,
    private val onItemClick: (PersonalImagesAlbumUiModel) -> Unit
) {
    @Composable
    fun DraggableItem(scope: ReorderableCollectionItemScope, isDragging: Boolean) {
        // Animates toward 1.04 while the item is dragged and back to 1 otherwise, so a dragged
        // cell grows by 4 percent.
        val dragScale = animateFloatAsState(
            targetValue = if (isDragging) 1.04f else 1f,
            label = "dragScale",
        )
        with(scope) {
            val corner = dimensionResource(R.dimen.dp_8)
            // ScaleLayerAction reads dragScale inside the graphics layer block, so each animation
            // frame updates the layer without recomposing this Box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.dp)
                    .graphicsLayer(ScaleLayerAction(dragScale))
                    .draggableHandle(
                        selected,
                        null,
                        SelectedIdsCollector(albums, mediaIds),
                        DragEndHandler(onSelectionChanged, albums, mediaIds)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // ItemClickHandler sends clicks on the thumbnail to onItemClick with this item.
                ImageLoader.Thumbnail(
                    url = item.coverUrl,
                    isVideo = item.isVideo,
                    roundedCorner = corner,
                    onClick = ItemClickHandler(onItemClick, item),
                    modifier = Modifier.fillMaxSize()
                )
                // The first album in the current order carries the cover badge.
                if (albums.value.firstOrNull()?.id == item.id) {
                    // Only the top-start and bottom-end corners are rounded, using the same dp_8
                    // resource as the thumbnail's corners, so the badge fits into the card's
                    // top-left corner.
                    Box(
                        modifier = Modifier.align(Alignment.TopStart)
                            .clip(
                                RoundedCornerShape(
                                    topStart = dimensionResource(R.dimen.dp_8),
                                    topEnd = dimensionResource(R.dimen.dp_0),
                                    bottomStart = dimensionResource(R.dimen.dp_0),
                                    bottomEnd = dimensionResource(R.dimen.dp_8)
                                )
                            )
                            .background(ColorPalette.badgeBackground())
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_10),
                                vertical = dimensionResource(R.dimen.dp_3)
                            )
                    ) {
                        // Label shown inside the cover badge.
                        Text("封面", color = ColorPalette.G1(), fontSize = 10.sp)
                    }
                }
            }
        }
    }
    /**
     * readScale and readFloat both return the state's current value. ScaleLayerAction calls
     * readScale from the layer block, so the value is read at draw time.
     */
    internal companion object {
        fun readScale(state: State<Float>): Float {
            return readFloat(state)
        }

        fun readFloat(state: State<Float>): Float {
            return state.value
        }
    }
}
