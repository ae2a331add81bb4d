/*
 * Builds the stateless Compose screen for publishing media into a personal album: a top bar with
 * back and confirm actions, a horizontal row of pending media with an add tile, and a grid of
 * already uploaded albums that can be reordered by long-press dragging. Every user action is
 * passed up through callbacks, and the screen redraws only from the given
 * MediaAlbumPublishUiState. The reorder grid keeps its own copy of the album list, so a drag moves
 * cells right away, and it reports the new order once, when the drag ends. The row scrolls back to
 * its first item whenever the state's scroll trigger changes to a positive value.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.PersonalImagesPageBackground as personalImagesPageBackground
import com.solvotor.recreation.ui.post.WorkPostMediaItem
import com.solvotor.recreation.ui.post.WorkPostMediaUploadState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.theme.ColorPalette

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * Border color drawn around a grid cell only while that cell is being dragged.
 */
private val accentColor = Color(0xFFFFBDBD)

/**
 * Lays out, top to bottom, the top bar, a hint line, the pending media row, a divider, a section
 * header, and then either the album grid or an empty view. onPendingMediaClick gets the index of
 * the tapped pending item, and the row wires it as that item's remove action.
 */
@Composable
fun MediaAlbumPublishScreen(
    state: MediaAlbumPublishUiState,
    onBackClick: () -> Unit,
    onAddMediaClick: () -> Unit,
    onPendingMediaClick: (Int) -> Unit,
    onConfirmClick: () -> Unit,
    onExistingAlbumClick: (PersonalImagesAlbumUiModel) -> Unit,
    onExistingAlbumsReorder: (List<PersonalImagesAlbumUiModel>) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxSize()) {
        personalImagesPageBackground()
        // The status bar padding keeps the content below the system bar, and the IME padding
        // shrinks the column when the keyboard shows, so the weighted area below gives up the
        // height.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().imePadding()) {
            MediaAlbumPublishTopBar(canSubmit = state.canSubmit, onBackClick = onBackClick, onConfirmClick = onConfirmClick)
            Text(text = "上传与你认证类型相关的多媒体", color = ColorPalette.textSecondary(), fontSize = 16.sp, modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_16), vertical = dimensionResource(id = R.dimen.dp_12)))
            MediaAlbumPendingMediaRow(mediaItems = state.mediaItems, canAddMedia = state.canAddMedia, scrollToStartTrigger = state.scrollTriggerValue, onAddMediaClick = onAddMediaClick, onRemoveClick = onPendingMediaClick, modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_24)))
            // Section divider
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(id = R.dimen.dp_16)).height(dimensionResource(id = R.dimen.dp_1)).background(color = ColorPalette.divider()))
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))
            // Bottom alignment lines up the 16sp title and the 12sp hint along their lower edge.
            Row(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_16)), verticalAlignment = Alignment.Bottom) {
                Text(text = "已上传资料", color = ColorPalette.textPrimary(), fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(text = "（可拖拽顺序）", color = ColorPalette.textSecondary(), fontSize = 12.sp, fontWeight = FontWeight.Normal)
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            if (state.hasExistingAlbums) {
                // weight(1f) gives the grid all the height left in the column, so the grid scrolls
                // inside that space while the column itself does not scroll.
                MediaAlbumExistingReorderGrid(albums = state.albums, onAlbumClick = onExistingAlbumClick, onReorder = onExistingAlbumsReorder, isSortUpdating = state.isSortUpdating, modifier = Modifier.fillMaxWidth().weight(weight = 1.0F).padding(horizontal = dimensionResource(id = R.dimen.dp_16)))
            } else {
                // Gets the same weighted space as the grid would, so the empty view is centered in
                // the leftover area.
                Box(modifier = Modifier.fillMaxWidth().weight(weight = 1.0F), contentAlignment = Alignment.Center) {
                    renderEmptyView(emptyState = BasUiState.EmptyState(message = "暂时没有已上传资料～", textColor = ColorPalette.textSecondary(), icon = {}))
                }
            }
        }
    }
}

/**
 * Preview with a default state on a black 375x812 dp canvas.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 375, heightDp = 812)
@Composable
fun MediaAlbumPublishScreenEmptyPreview() {
    MediaAlbumPublishScreen(state = MediaAlbumPublishUiState(), onBackClick = {}, onAddMediaClick = {}, onPendingMediaClick = {}, onConfirmClick = {}, onExistingAlbumClick = {}, onExistingAlbumsReorder = {})
}

@Preview(backgroundColor = 0xFF000000, showBackground = true, widthDp = 375, heightDp = 812)
@Composable
fun MediaAlbumPublishScreenWithExistingPreview() {
    // Three albums with distinct ids, enough to show the grid; every callback is a no-op.
    MediaAlbumPublishScreen(state = MediaAlbumPublishUiState(existingAlbums = listOf(PersonalImagesAlbumUiModel(1L, "", "", false), PersonalImagesAlbumUiModel(2L, "", "", true), PersonalImagesAlbumUiModel(3L, "", "", false))), onBackClick = {}, onAddMediaClick = {}, onPendingMediaClick = {}, onConfirmClick = {}, onExistingAlbumClick = {}, onExistingAlbumsReorder = {})
}

@Composable
private fun MediaAlbumPublishTopBar(canSubmit: Boolean, onBackClick: () -> Unit, onConfirmClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(id = R.dimen.dp_16), vertical = dimensionResource(id = R.dimen.dp_12))) {
        Icon(painter = painterResource(id = R.drawable.ic_back_white), contentDescription = "返回", modifier = Modifier.size(dimensionResource(id = R.dimen.dp_24)).align(Alignment.CenterStart).debouncedClick(onClick = onBackClick), tint = ColorPalette.textPrimary())
        Text(text = "我的影像集", color = ColorPalette.textPrimary(), fontSize = 16.sp, fontWeight = FontWeight.Medium, modifier = Modifier.align(Alignment.Center))
        // The pill's color follows canSubmit, and debouncedClick is disabled when canSubmit is
        // false. The padding comes after the background and click modifiers, so the padded area is
        // colored and responds to taps.
        Box(modifier = Modifier.align(Alignment.CenterEnd).clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_16))).background(color = if (canSubmit) { ColorPalette.confirmActiveBackground() } else { ColorPalette.confirmInactiveBackground() }).debouncedClick(enabled = canSubmit, onClick = onConfirmClick).padding(horizontal = dimensionResource(id = R.dimen.dp_18), vertical = dimensionResource(id = R.dimen.dp_4)), contentAlignment = Alignment.Center) {
            Text(text = "确定", color = ColorPalette.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun MediaAlbumPendingMediaRow(mediaItems: List<WorkPostMediaItem>, canAddMedia: Boolean, scrollToStartTrigger: Int, onAddMediaClick: () -> Unit, onRemoveClick: (Int) -> Unit, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // Keyed on the trigger value, so each new value restarts the effect. The initial 0 and an
    // empty list are skipped. For example, when the trigger goes from 1 to 2 with three items, the
    // row animates back to index 0.
    LaunchedEffect(key1 = scrollToStartTrigger) {
        if (scrollToStartTrigger > 0 && mediaItems.isNotEmpty()) {
            listState.animateScrollToItem(index = 0)
        }
    }
    val horizontalPadding = dimensionResource(id = R.dimen.dp_16)
    LazyRow(modifier = modifier, state = listState, contentPadding = PaddingValues(start = horizontalPadding, end = horizontalPadding), horizontalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.dp_8)), verticalAlignment = Alignment.CenterVertically) {
        // With no pending items only the add tile shows. Otherwise the add tile follows the items,
        // but only while canAddMedia allows it. Both branches use the key "add_media", which is
        // fine because only one of them can exist at a time.
        if (mediaItems.isEmpty()) {
            item(key = "add_media") {
                MediaAlbumAddMediaItem(onClick = onAddMediaClick)
            }
        } else {
            // Keys come from item.id, so ids must be unique within mediaItems. The index handed to
            // onRemoveClick is the item's position at the last composition.
            itemsIndexed(mediaItems, key = { _, item -> item.id }) { index, item ->
                MediaAlbumPendingMediaItemView(item = item, onClick = { onRemoveClick(index) })
            }
            if (canAddMedia) {
                item(key = "add_media") {
                    MediaAlbumAddMediaItem(onClick = onAddMediaClick)
                }
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun MediaAlbumPendingMediaItemView(item: WorkPostMediaItem, onClick: () -> Unit) {
    // Fixed square tile; tapping anywhere on it fires onClick, which the row uses for removal.
    Box(modifier = Modifier.size(dimensionResource(id = R.dimen.dp_88)).debouncedClick(onClick = onClick)) {
        GlideImage(model = item.localPath, contentDescription = null, modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))), contentScale = ContentScale.Crop)
        // Uploading items get a half-transparent scrim with a spinner. Videos whose upload
        // succeeded get a play icon instead. Any other state shows only the image.
        if (item.uploadState == WorkPostMediaUploadState.Uploading) {
            Box(modifier = Modifier.matchParentSize().clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))).background(color = ColorPalette.scrim().copy(alpha = 0.5F)), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(dimensionResource(id = R.dimen.dp_24)), color = ColorPalette.textPrimary(), strokeWidth = 2.dp)
            }
        } else if (item.isVideoFlag && item.uploadState == WorkPostMediaUploadState.Success) {
            Icon(painter = painterResource(id = R.drawable.ic_play_btn), contentDescription = null, tint = Color.White, modifier = Modifier.size(dimensionResource(id = R.dimen.dp_32)).align(Alignment.Center))
        }
    }
}

@Composable
internal fun MediaAlbumAddMediaItem(onClick: () -> Unit) {
    // The clip comes before the border and background, so the fill is rounded too. The border
    // takes its own shape so its stroke follows the same corners.
    Box(modifier = Modifier.size(dimensionResource(id = R.dimen.dp_88)).clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))).border(width = dimensionResource(id = R.dimen.dp_1), color = ColorPalette.addMediaBorder(), shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))).background(color = ColorPalette.addMediaBackground()).debouncedClick(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text = "+", color = ColorPalette.textPrimary(), fontSize = 32.sp, fontWeight = FontWeight.Thin)
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MediaAlbumExistingReorderGrid(
    albums: List<PersonalImagesAlbumUiModel>,
    onAlbumClick: (PersonalImagesAlbumUiModel) -> Unit,
    onReorder: (List<PersonalImagesAlbumUiModel>) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 3,
    isSortUpdating: Boolean = false
) {
    // Local copy of the albums so that dragging reorders the grid immediately
    var items by remember(albums) { mutableStateOf(albums) }
    // Also resets the local list to albums whenever albums changes.
    LaunchedEffect(albums) {
        items = albums
    }
    // Album ids at the start of a drag, compared on drop to detect a real reorder
    var dragStartIds by remember { mutableStateOf(emptyList<Long>()) }
    // Reordering needs at least two albums and is blocked while a sort update is in progress. With
    // one album, or while isSortUpdating is true, the drag handles are disabled.
    val canReorder = items.size > 1 && !isSortUpdating
    val gridState = rememberLazyGridState()
    // Called on each step of a drag. It removes the album at from.index and inserts it at
    // to.index. For example, [A,B,C] moving from 0 to 2 gives removeAt(0)=A, leaving [B,C], and
    // then add(2, A) gives [B,C,A].
    val reorderableLazyGridState = rememberReorderableLazyGridState(gridState) { from, to ->
        items = items.toMutableList().apply {
            add(to.index, removeAt(from.index))
        }
    }
    val horizontalSpacing = dimensionResource(id = R.dimen.dp_8)
    val verticalSpacing = dimensionResource(id = R.dimen.dp_12)
    val itemHeight = dimensionResource(id = R.dimen.dp_143)
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(bottom = dimensionResource(id = R.dimen.dp_24)),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
    ) {
        // The grid keys and the ReorderableItem keys both use album.id, so the reorder state can
        // track the moving cell across recompositions.
        items(items, key = { it.id }) { album ->
            ReorderableItem(reorderableLazyGridState, key = album.id) { isDragging ->
                val shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .clip(shape)
                        .then(if (isDragging) Modifier.border(width = dimensionResource(id = R.dimen.dp_1), color = accentColor, shape = shape) else Modifier)
                        .longPressDraggableHandle(
                            enabled = canReorder,
                            onDragStarted = {
                                dragStartIds = items.map { it.id }
                            },
                            onDragStopped = {
                                if (items.map { it.id } != dragStartIds) {
                                    // Runs only if the id order differs from the snapshot taken
                                    // when the drag started. A drag that ends where it began sends
                                    // nothing, and otherwise the whole list is sent in its new
                                    // order.
                                    onReorder(items)
                                }
                            }
                        )
                        .debouncedClick(onClick = { onAlbumClick(album) })
                ) {
                    // The cover fills the fixed-height cell, cropped to fit. Rounded corners come
                    // from the clip on the parent Box.
                    GlideImage(model = album.coverUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
        }
    }
}
