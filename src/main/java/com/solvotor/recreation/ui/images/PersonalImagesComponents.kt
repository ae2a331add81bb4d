/*
 * Shared Compose pieces for a personal images screen: a dark background, a top bar with a back
 * icon and a trailing slot, a user info row with follow and collect actions, a horizontal album
 * gallery, and a pull-to-refresh section of related works in two columns. The gallery puts the
 * first album in one large square and pairs the rest into stacked columns, reporting clicks by
 * each album's index in the original list. The related-works nested scroll connection works with a
 * caller-owned outer LazyListState. It collapses the outer list by up to maxCollapsePx before the
 * inner list scrolls up, and expands it again from leftover downward scroll.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.recreation.ui.RecreationFeaturedWorkItem
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.section.RecreationRefreshLayout
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.buttonText
import com.solvotor.recreation.ui.videofeed.model.showFollowButton
import com.solvotor.recreation.ui.workdetails.WorkDetailsImageFollowChip as followChip
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.RecreationDarkGradientBackground
import com.solvotor.ui.widget.UserCertifyTag
import com.solvotor.ui.widget.looks.mediaAlbumGalleryNestedScrollConnection as createNestedScrollConnection
import media.ImageLoader

@Composable
fun PersonalImagesPageBackground(modifier: Modifier = Modifier) {
    RecreationDarkGradientBackground(modifier)
}

@Composable
fun PersonalImagesBackTopBar(
    onBackClick: () -> Unit,
    trailingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: statusBarsPadding comes before height, so the 56 dp bar sits below
    // the status bar inset rather than including it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(dimensionResource(R.dimen.dp_56))
            .padding(horizontal = dimensionResource(R.dimen.dp_20)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .debouncedClick(onClick = onBackClick),
            tint = Color.Unspecified,
        )
        // The weighted spacer takes all free width, so trailingContent is pushed to the end edge
        // whatever its size.
        Spacer(modifier = Modifier.weight(1f))
        trailingContent()
    }
}

@Composable
fun PersonalImagesPublishChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // clip comes before background so the fill is rounded, and debouncedClick comes before padding
    // so the touch area includes the padding.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(100.dp))
            .background(color = if (selected) ColorPalette.brand() else ColorPalette.neutral())
            .debouncedClick(onClick = onClick)
            .padding(
                horizontal = dimensionResource(R.dimen.dp_18),
                vertical = dimensionResource(R.dimen.dp_4),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "发布",
            color = ColorPalette.primaryText(),
            fontSize = 14.sp,
        )
    }
}

@Composable
fun PersonalImagesUserInfoRow(
    avatarUrl: String,
    nickname: String,
    certifyTag: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only this weighted inner row gets the click handler, so taps on the trailing content do
        // not trigger onClick; a null onClick adds no click modifier at all.
        Row(
            modifier = Modifier
                .weight(1f)
                .then(onClick?.let { click -> Modifier.debouncedClick(onClick = click) } ?: Modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            RoundedImage(
                modifier = Modifier.size(dimensionResource(R.dimen.dp_48)),
                imageUrl = avatarUrl.takeIf { it.isNotBlank() },
                placeholderRes = R.drawable.ic_default_head,
                cornerRadius = dimensionResource(R.dimen.dp_24),
                borderWidth = 1.dp,
                borderColor = ColorPalette.primaryText(),
            )

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))

            Text(
                text = nickname.ifBlank { "用户" },
                color = ColorPalette.primaryText(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // The tag and its leading gap are only added for a non-blank certifyTag, so no stray 6
            // dp gap appears without a tag.
            if (certifyTag.isNotBlank()) {
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                UserCertifyTag(certifyTag)
            }
        }

        trailing?.invoke()
    }
}

@Composable
fun PersonalImagesFollowAction(
    status: VideoFeedFollowStatus?,
    onFollowClick: () -> Unit,
) {
    // Nothing is drawn when there is no status or the status says the button should be hidden, so
    // callers can place this unconditionally.
    if (status == null || !status.showFollowButton()) {
        return
    }
    // A null button text becomes an empty label instead of a crash.
    val label = status.buttonText().orEmpty()
    followChip(
        text = label,
        onClick = onFollowClick,
    )
}

@Composable
fun PersonalImagesCollectAction(
    collected: Boolean,
    onCollectClick: () -> Unit,
) {
    // Color.Unspecified leaves the drawable's own colours untinted; the collected flag only picks
    // which drawable is shown.
    Icon(
        painter = painterResource(
            if (collected) R.drawable.ic_collect else R.drawable.ic_uncollect,
        ),
        contentDescription = "收藏",
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_24))
            .debouncedClick(onClick = onCollectClick),
        tint = Color.Unspecified,
    )
}

@Composable
fun PersonalImagesAlbumGallery(
    albums: List<PersonalImagesAlbumUiModel>,
    onAlbumClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list draws nothing; the guard is also required because first() below would throw on
    // an empty list.
    if (albums.isEmpty()) return

    val listState = rememberLazyListState()
    val galleryHeight = dimensionResource(R.dimen.dp_234)
    val itemHeight = dimensionResource(R.dimen.dp_114)
    val itemSpacing = dimensionResource(R.dimen.dp_8)
    val imageSize = dimensionResource(R.dimen.dp_8)
    val galleryPadding = dimensionResource(R.dimen.dp_20)
    // The connection is remembered without keys, so the same instance survives recomposition of
    // this gallery.
    val nestedScrollConnection = remember { createNestedScrollConnection() }

    val featuredAlbum = albums.first()
    val restAlbums = albums.drop(1)
    // Pairing the remaining albums gives columns of two. With 4 albums the featured item is album
    // 0, the columns are [1, 2] and [3], and the last column has only one entry.
    val columns = restAlbums.chunked(2)

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(galleryHeight)
            .nestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(horizontal = galleryPadding),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The featured album is drawn as a square whose side equals the full gallery height.
        item(key = "featured_${featuredAlbum.id}") {
            PersonalImagesAlbumImage(
                album = featuredAlbum,
                imageSize = imageSize,
                onClick = { onAlbumClick(0) },
                modifier = Modifier.size(galleryHeight),
            )
        }
        // Index 0 is the featured album; column k holds albums 1 + 2k and 2 + 2k.
        itemsIndexed(
            items = columns,
            key = { index, column -> "column_${column.firstOrNull()?.id}_$index" },
        ) { index, column ->
            PersonalImagesAlbumColumn(
                firstAlbum = column.first(),
                secondAlbum = column.getOrNull(1),
                itemWidth = itemHeight,
                itemHeight = itemHeight,
                itemSpacing = itemSpacing,
                imageSize = imageSize,
                firstIndex = 1 + index * 2,
                secondIndex = 2 + index * 2,
                onAlbumClick = onAlbumClick,
            )
        }
    }
}

/**
 * Stacks one or two album tiles in a column as tall as the gallery. firstIndex and secondIndex are
 * passed back through onAlbumClick so the caller gets positions in the full album list.
 */
@Composable
internal fun PersonalImagesAlbumColumn(
    firstAlbum: PersonalImagesAlbumUiModel,
    secondAlbum: PersonalImagesAlbumUiModel?,
    itemWidth: Dp,
    itemHeight: Dp,
    itemSpacing: Dp,
    imageSize: Dp,
    firstIndex: Int,
    secondIndex: Int,
    onAlbumClick: (Int) -> Unit,
) {
    // The column height uses the same dimension resource as the gallery height, so columns line up
    // with the featured square.
    Column(
        modifier = Modifier
            .width(itemWidth)
            .height(dimensionResource(R.dimen.dp_234)),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        PersonalImagesAlbumImage(
            album = firstAlbum,
            imageSize = imageSize,
            onClick = { onAlbumClick(firstIndex) },
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight),
        )

        if (secondAlbum != null) {
            PersonalImagesAlbumImage(
                album = secondAlbum,
                imageSize = imageSize,
                onClick = { onAlbumClick(secondIndex) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight),
            )
        } else {
            // An odd final column gets an empty slot of the same height, so the single tile stays
            // at the top and the column keeps the same layout as full ones; secondIndex is never
            // reported in that case.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight),
            )
        }
    }
}

@Composable
internal fun PersonalImagesAlbumImage(
    album: PersonalImagesAlbumUiModel,
    imageSize: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val model = album.coverUrl
    // The cover URL, the video flag, the image size and the click handler all go straight to
    // ImageLoader.loadImage, which does the drawing.
    ImageLoader.loadImage(
        model = model,
        isVideo = album.isVideo,
        imageSize = imageSize,
        onClick = onClick,
        modifier = modifier,
    )
}

@Composable
fun PersonalImagesRelatedWorksSection(
    relatedWorksViewState: BasUiState,
    relatedWorks: List<RecommendMediaWorkRespVO>,
    relatedWorksRequestState: ListState,
    isRefreshing: Boolean,
    relatedWorksListState: LazyListState,
    horizontalPadding: Dp,
    itemSpacing: Dp,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (RecommendMediaWorkRespVO) -> Unit,
    onLikeClick: (RecommendMediaWorkRespVO) -> Unit,
    modifier: Modifier = Modifier,
    emptyContent: (@Composable (BasUiState.EmptyState) -> Unit)? = null,
) {
    // The refresh layout receives the same LazyListState as the LazyColumn below, along with the
    // request state and the refresh and load-more callbacks.
    RecreationRefreshLayout(
        relatedWorksRequestState,
        isRefreshing,
        onRefresh,
        onLoadMore,
        relatedWorksListState,
        modifier,
        false,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = relatedWorksListState,
            contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_16)),
        ) {
            // The whole grid is a single lazy item, so every related work is composed at once
            // rather than lazily row by row.
            item(key = "related_works_grid") {
                // The custom empty content replaces the grid only when the state is EmptyState and
                // a slot was supplied; in any other case the grid is drawn, even for an empty
                // list.
                if (relatedWorksViewState is BasUiState.EmptyState && emptyContent != null) {
                    emptyContent(relatedWorksViewState)
                } else {
                    PersonalImagesRelatedWorksGrid(
                        items = relatedWorks,
                        horizontalPadding = horizontalPadding,
                        itemSpacing = itemSpacing,
                        onItemClick = onItemClick,
                        onLikeClick = onLikeClick,
                    )
                }
            }
        }
    }
}

/**
 * The connection is remembered per maxCollapsePx and outerListState, so a change to either builds
 * a new one.
 */
@Composable
fun rememberPersonalImagesRelatedWorksNestedScrollConnection(
    maxCollapsePx: Float,
    outerListState: androidx.compose.foundation.lazy.LazyListState,
): NestedScrollConnection {
    return remember(maxCollapsePx, outerListState) {
        object : NestedScrollConnection {
            /**
             * Gives how far the outer list has collapsed. While its first item is visible, this is
             * that item's scroll offset; once it has scrolled away, the list counts as fully
             * collapsed at maxCollapsePx.
             */
            private fun visibleScrollOffsetPx(): Float {
                return if (outerListState.firstVisibleItemIndex == 0) {
                    outerListState.firstVisibleItemScrollOffset.toFloat()
                } else {
                    maxCollapsePx
                }
            }

            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Only upward scrolls (negative y) are handled here, and only when collapsing is
                // enabled.
                if (maxCollapsePx <= 0f || available.y >= 0f) return Offset.Zero
                val visibleScrollOffset = visibleScrollOffsetPx()
                if (visibleScrollOffset >= maxCollapsePx) return Offset.Zero
                // The scroll is capped to the distance left to collapse. With maxCollapsePx 300,
                // offset 100 and available.y -250, deltaY is max(-250, -200) = -200: the outer
                // list moves 200 and the inner list gets the remaining -50.
                val deltaY = maxOf(
                    available.y,
                    -(maxCollapsePx - visibleScrollOffset),
                )
                if (deltaY >= 0f) return Offset.Zero

                // dispatchRawDelta scrolls the outer list directly with the opposite sign;
                // returning deltaY marks that part as consumed so the inner list does not scroll
                // it too.
                outerListState.dispatchRawDelta(-deltaY)
                return Offset(0f, deltaY)
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Only leftover downward scroll is used, meaning what the inner list could not
                // consume, typically once it is at its top.
                if (maxCollapsePx <= 0f || available.y <= 0f) return Offset.Zero
                val visibleScrollOffset = visibleScrollOffsetPx()
                if (visibleScrollOffset <= 0f) return Offset.Zero
                // The outer list expands by no more than it has collapsed. With available.y 80 and
                // offset 50, deltaY is 50, so the outer list scrolls back 50 and 30 is left
                // unconsumed.
                val deltaY = minOf(
                    available.y,
                    visibleScrollOffset,
                )
                if (deltaY <= 0f) return Offset.Zero

                outerListState.dispatchRawDelta(-deltaY)
                return Offset(0f, deltaY)
            }
        }
    }
}

/**
 * Splits the works by position into two equal-width columns: even indices on the left and odd
 * indices on the right. With 5 works, the left column gets 0, 2, 4 and the right gets 1, 3. Item
 * heights are not taken into account, so the columns can end at different heights.
 */
@Composable
fun PersonalImagesRelatedWorksGrid(
    items: List<RecommendMediaWorkRespVO>,
    horizontalPadding: Dp,
    itemSpacing: Dp,
    onItemClick: (RecommendMediaWorkRespVO) -> Unit,
    onLikeClick: (RecommendMediaWorkRespVO) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each column walks the whole list and skips items of the other parity, keeping the
            // original order inside each column.
            items.forEachIndexed { index, work ->
                if (index % 2 == 0) {
                    RecreationFeaturedWorkItem(
                        modifier = Modifier.fillMaxWidth(),
                        item = work,
                        onClick = { onItemClick(work) },
                        onLikeClick = { onLikeClick(work) },
                    )
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            items.forEachIndexed { index, work ->
                if (index % 2 == 1) {
                    RecreationFeaturedWorkItem(
                        modifier = Modifier.fillMaxWidth(),
                        item = work,
                        onClick = { onItemClick(work) },
                        onLikeClick = { onLikeClick(work) },
                    )
                }
            }
        }
    }
}
