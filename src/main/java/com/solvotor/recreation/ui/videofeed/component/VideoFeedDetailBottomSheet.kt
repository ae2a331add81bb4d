/*
 * Shows a video's details as an animated bottom sheet over a dimming mask: an author and text
 * header, then a two-column staggered grid of recommended works. One drag state is remembered
 * inside the animated content, so it is new each time the sheet reappears. It is shared by the
 * mask, whose opacity follows drag progress, and by the sheet, which reports its height into it
 * and is shifted by its offset. The drag handle and the nested-scroll connection attached to the
 * list also use it. A tap on the mask, a handle drag or a dismissal from the connection all call
 * onDismiss, but the sheet hides only when the caller sets visible to false. When the recommend
 * state is not the default one, the header is followed by a divider and a state view from
 * renderState instead of the grid.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.comment.expandInSpec
import com.solvotor.recreation.ui.comment.expandOutSpec
import com.solvotor.recreation.ui.comment.MediaWorkCommentSheetDragState
import com.solvotor.recreation.ui.comment.mediaWorkCommentSheetHeaderDrag as applyHeaderDrag
import com.solvotor.recreation.ui.comment.isAtTop
import com.solvotor.recreation.ui.comment.rememberMediaWorkCommentSheetDragState as rememberDragState
import com.solvotor.recreation.ui.comment.rememberMediaWorkCommentSheetNestedScrollConnection as rememberNestedScrollConnection
import com.solvotor.recreation.ui.comment.withNestedScroll
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.comment.joinMetaText as formatMeta
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.resource.R

import app.carousel.BasUiState
import app.carousel.BaseView as renderState
import app.recreation.ui.RecreationFeaturedWorkItem
import app.recreation.ui.RecreationItemSizer
import app.theme.ColorPalette as ThemeColors

/**
 * Added to each recommended work's estimated height before that height is passed to
 * RecreationFeaturedWorkItem; for an estimate of 200 the item gets 228.
 */
private const val RECOMMEND_ITEM_EXTRA_HEIGHT = 28

@Composable
fun VideoFeedDetailBottomSheet(
    visible: Boolean,
    item: VideoFeedItemUiModel,
    recommendViewState: BasUiState,
    recommendItems: List<RecommendMediaWorkRespVO>,
    onDismiss: () -> Unit,
    onUserClick: () -> Unit,
    onRecommendRetry: () -> Unit,
    onRecommendItemClick: (RecommendMediaWorkRespVO) -> Unit,
    onRecommendLikeClick: (RecommendMediaWorkRespVO) -> Unit,
    modifier: Modifier = Modifier,
) {
    // On enter, a 240 ms fade runs together with a slide whose offset lambda returns the full
    // content height, so the sheet rises from just below its final place. Exit uses a shorter 180
    // ms fade and slides back down by the same full height.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(tween(240)) + slideInVertically(expandInSpec) { it },
        exit = fadeOut(tween(180)) + slideOutVertically(expandOutSpec) { it }
    ) {
        // This single drag state ties the mask alpha, the sheet translation, the drag handle and
        // the nested-scroll connection together.
        val drag = rememberDragState()
        val gridState = rememberLazyStaggeredGridState()
        // Remembered per gridState so the connection always receives the same lambda, which reads
        // the grid's scroll position each time it is called rather than once at composition.
        val isAtTopProvider: () -> Boolean = remember(gridState) { {
             gridState.isAtTop()
            }
        }
        // Post-scroll consumption is gated on the grid being at its top, so leftover scroll is
        // only offered to the sheet once the list cannot scroll further upward.
        val connection = rememberNestedScrollConnection(
            dragState = drag,
            enabled = true,
            onDismiss = onDismiss,
            canConsumePostScroll = isAtTopProvider,
            allowDismiss = true
        )
        
        LaunchedEffect(visible) {
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Full-screen mask behind the sheet. Its alpha is 0.4 × (1 − progress × 0.35):
            // progress 0 gives 0.4, and progress 1 would give 0.26, so the backdrop lightens as
            // the drag progress rises. Tapping it dismisses, through a debounced click.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        ThemeColors.maskColor().copy(
                            alpha = (0.4f * (1f - drag.getProgress() * 0.35f))
                        )
                    )
                    .debouncedClick(onClick = onDismiss)
            )

            // The sheet takes 64% of the available height. Its measured pixel height is handed to
            // the drag state as the peek height, and its vertical shift is applied in
            // graphicsLayer, so a drag moves it without a new layout. The empty click handler
            // without indication makes the sheet claim its own taps, so a tap on the sheet is not
            // taken as a tap on the dismissing mask.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.64f)
                    .onSizeChanged { drag.setPeekHeight(it.height.toFloat()) }
                    .graphicsLayer { translationY = drag.getOffset() }
                    .background(
                        ThemeColors.sheetBackground(),
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_10),
                            topEnd = dimensionResource(R.dimen.dp_10)
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            ) {
                // The handle sits outside the scrolling area, so a drag that starts on it goes
                // straight to the header drag modifier and not through the list's nested scroll.
                VideoFeedDetailSheetDragHandle(
                    state = drag,
                    onDismiss = onDismiss
                )
                // Only the default state shows the grid. Any other state takes the else branch,
                // which shows the header, a divider and the state view.
                if (recommendViewState is BasUiState.DefaultBasUiState) {
                    val horizontalPadding = dimensionResource(R.dimen.dp_16)
                    // Two fixed columns. The header and the works share one scrolling grid, so the
                    // header scrolls away with the content, and the connection sees the grid's own
                    // scroll.
                    LazyVerticalStaggeredGrid(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .withNestedScroll(connection),
                        columns = StaggeredGridCells.Fixed(2),
                        state = gridState,
                        contentPadding = PaddingValues(
                            start = horizontalPadding,
                            end = horizontalPadding,
                            bottom = dimensionResource(R.dimen.dp_36)
                        ),
                        verticalItemSpacing = dimensionResource(R.dimen.dp_16),
                        horizontalArrangement = Arrangement.spacedBy(
                            dimensionResource(R.dimen.dp_13)
                        )
                    ) {
                        // The header spans both columns. Lazy layouts require unique keys, so no
                        // work's key (its id or its hash) may repeat another or equal this string.
                        item(
                            key = "detail_header",
                            span = StaggeredGridItemSpan.FullLine,
                            contentType = null
                        ) {
                            VideoFeedDetailSheetHeaderSection(
                                item = item,
                                onUserClick = onUserClick
                            )
                        }
                        // The click lambdas look up recommendItems[index] when they are built on
                        // composition of each item, so a click passes that work to the callback.
                        items(
                            count = recommendItems.size,
                            // Works without an id fall back to their hash code as key
                            key = { index -> recommendItems[index].let { work -> work.id ?: work.hashCode() } }
                        ) { index ->
                            VideoFeedDetailRecommendWorkItem(
                                vo = recommendItems[index],
                                onItemClick = {
                                    onRecommendItemClick(recommendItems[index])
                                },
                                onLikeClick = {
                                    onRecommendLikeClick(recommendItems[index])
                                }
                            )
                        }
                    }
                } else {
                    // In the non-grid states nothing scrolls, but the same connection is still
                    // attached, so the sheet's nested-scroll dragging behaves as it does over the
                    // grid.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .withNestedScroll(connection)
                    ) {
                        VideoFeedDetailSheetHeaderSection(
                            item = item,
                            onUserClick = onUserClick
                        )
                        VideoFeedDetailSheetDivider(
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.dp_16),
                                top = dimensionResource(R.dimen.dp_12),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_16)
                            )
                        )

                        // An Error state is copied with onRetry replaced so that its retry action
                        // reaches onRecommendRetry. Every other state is passed through unchanged.
                        // Both content slots are empty lambdas.
                        renderState(
                            state = if (recommendViewState is BasUiState.Error) {
                                recommendViewState.copy(onRetry = onRecommendRetry)
                            } else {
                                recommendViewState
                            },
                            content = {},
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(bottom = dimensionResource(R.dimen.dp_36)),
                            loadingContent = {}
                        )
                    }
                }
            }
        }
    }
}

/**
 * A full-width draggable strip whose pixel drags drive the shared state, with the header drag
 * allowed to dismiss.
 */
@Composable
private fun VideoFeedDetailSheetDragHandle(
    state: MediaWorkCommentSheetDragState,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .applyHeaderDrag(
                dragState = state,
                enabled = true,
                onDismiss = onDismiss
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spacers above and below the bar make the touch target taller than the visible bar
        // itself.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_54))
                .height(dimensionResource(R.dimen.dp_4))
                .background(ThemeColors.dragHandleColor(), RoundedCornerShape(dimensionResource(R.dimen.dp_30)))
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
    }
}



/**
 * Wraps one recommended work in a shadowed box and fixes its height up front, so the staggered
 * grid receives an explicit height for the card.
 */
@Composable
internal fun VideoFeedDetailRecommendWorkItem(
    vo: RecommendMediaWorkRespVO,
    onItemClick: () -> Unit,
    onLikeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
    // Keyed on both the id and the hash, so the height is recomputed when the work changes even if
    // its id stays the same.
    val estimatedHeight = remember(vo.id, vo.hashCode()) {
        RecreationItemSizer.estimatedWorkItemHeightDp(vo) + RECOMMEND_ITEM_EXTRA_HEIGHT
    }
    // With clip = false the shadow is drawn outside the rounded shape and the card's content is
    // not clipped to it.
    Box(
        modifier = modifier.shadow(
            elevation = dimensionResource(R.dimen.dp_2),
            shape = shape,
            clip = false
        )
    ) {
        RecreationFeaturedWorkItem(
            modifier = Modifier.fillMaxWidth(),
            item = vo,
            onClick = onItemClick,
            onLikeClick = onLikeClick,
            height = estimatedHeight
        )
    }
}

/**
 * Default state with an empty list, so the grid holds only the header item.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 375, heightDp = 812)
@Composable
private fun VideoFeedDetailBottomSheetPreview() {
    VideoFeedDetailBottomSheet(
        visible = true,
        item = sampleVideoFeedItem(),
        recommendViewState = BasUiState.DefaultBasUiState,
        recommendItems = emptyList(),
        onDismiss = {},
        onUserClick = {},
        onRecommendRetry = {},
        onRecommendItemClick = {},
        onRecommendLikeClick = {},
   )

}

/**
 * An empty state sends rendering to the else branch, so this preview shows the header, the divider
 * and the empty message.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 375, heightDp = 812)
@Composable
fun VideoFeedDetailBottomSheetEmptyPreview() {
    VideoFeedDetailBottomSheet(
        visible = true,
        item = sampleVideoFeedItem(),
        recommendViewState = BasUiState.EmptyState(
            message = "暂无推荐内容～",
            textColor = ThemeColors.hintTextColor()
        ),
        recommendItems = emptyList(),
        onDismiss = {},
        onUserClick = {},
        onRecommendRetry = {},
        onRecommendItemClick = {},
        onRecommendLikeClick = {},
    )

}

/**
 * A one-dp full-width line in the theme divider color; callers supply spacing through the
 * modifier.
 */
@Composable
internal fun VideoFeedDetailSheetDivider(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(ThemeColors.dividerColor())
    )
}

/**
 * Fixed sample model used only by the previews above.
 */
private fun sampleVideoFeedItem() = VideoFeedItemUiModel(
    workId = 1L,
    videoUrl = "https://example.com/video.mp4",
    coverUrl = null,
    title = "音乐节最舒展的焦点",
    content = "经历过几次就是小意思了，会发现世界会很明亮，加油吧少年们，针对这几次，",
    userId = 1L,
    userAvatar = null,
    userNickname = "Momo.",
    followStatus = VideoFeedFollowStatus.NOT_FOLLOWED,
    createTime = "2026-06-12 10:00:00",
    address = "浙江",
    likeCount = 2342,
    isLiked = false,
    collectCount = 2342,
    isCollected = false,
    commentCount = 2342
)

/**
 * Renders the author row, then the title, the content and the meta line, each shown only when not
 * blank. showPadding switches the horizontal inset between the dp_16 resource and zero.
 */
@Composable
internal fun VideoFeedDetailSheetHeaderSection(
    item: VideoFeedItemUiModel,
    onUserClick: () -> Unit,
    showPadding: Boolean = true
) {
    // Zero padding lets a caller place the header inside a container that already supplies its own
    // inset.
    val horizontalPadding = if (showPadding) dimensionResource(R.dimen.dp_16) else 0.dp
    // Recomputed only when the create time or address changes, not on every recomposition.
    val meta = remember(item.createTime, item.address) {
        formatMeta(item.createTime, item.address)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row, avatar and nickname together, is one debounced click target for
        // onUserClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debouncedClick(onClick = onUserClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null avatar URL is passed as an empty string, with the default head drawable given
            // as the placeholder. The image is clipped to a circle.
            RoundedImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_40))
                    .clip(CircleShape),
                imageUrl = item.userAvatar.orEmpty(),
                placeholderRes = R.drawable.ic_default_head,
                cornerRadius = dimensionResource(R.dimen.dp_18)
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            Text(
                text = item.userNickname,
                color = ThemeColors.textPrimary(),
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                maxLines = 1
            )
        }

        // Each optional block adds its spacer only together with its text, so a blank field leaves
        // no stray gap. The same rule holds for the content and meta blocks below.
        if (item.title.isNotBlank()) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Text(
                text = item.title,
                color = ThemeColors.textPrimary(),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp
            )
        }

        if (item.content.isNotBlank()) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            Text(
                text = item.content,
                color = ThemeColors.textPrimary(),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
        if (meta.isNotBlank()) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Text(
                text = meta,
                color = ThemeColors.textSecondary(),
                fontSize = 12.sp
            )
        }
    }

}
