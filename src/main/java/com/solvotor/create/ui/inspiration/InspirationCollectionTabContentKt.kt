/*
 * Renders a scrollable list of story chapter cards inside a pull-to-refresh and load-more wrapper.
 * InspirationCollectionTabContent hands the caller's list, UI state and callbacks to
 * RefreshLayoutExt, which hosts a LazyColumn that emits one InspirationCollectionItem per chapter.
 * Each card reads its number, title, content, cover and discussion count through accessor helpers
 * on StoryChapterInfoVo, and InspirationChapterBadge draws the number label. A tap on a card
 * passes that chapter object back to the caller, and refresh and load-more requests go straight to
 * the onRefresh and onLoadMore lambdas.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt

// ===== list item =====

@Composable
fun InspirationChapterBadge(
    chapterNumber: Int,
) {
    // Modifier order matters here: clip comes before background so the fill follows the rounded
    // corners, and padding comes last so the padded area is filled too.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
            .background(ColorPalette.badgeBackground())
            .padding(horizontal = dimensionResource(R.dimen.dp_6), vertical = dimensionResource(R.dimen.dp_2)),
    ) {
        // The chapter number is interpolated into fixed text, and at 11sp the badge stays smaller
        // than the 15sp title placed beside it.
        Text(
            text = "第${chapterNumber}篇",
            fontSize = 11.sp,
            color = ColorPalette.primaryTextColor,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Lays a chapter out as a text column on the left and a fixed-size cover on the right, followed by
 * a divider and a discussion count across the full width.
 */
@Composable
fun InspirationCollectionItem(
    item: StoryChapterInfoVo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
    // The caller's modifier is applied first, so padding passed in by the list sits outside both
    // the card outline and the click area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .inspirationTabCard(shape)
            .debouncedClick { onClick() },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_12)),
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives this column all the width left after the 60dp cover, and its
                // 12dp end padding keeps the text off the image.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = dimensionResource(R.dimen.dp_12)),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        InspirationChapterBadge(chapterNumber = item.chapterNumberOrDefault())
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                        // weight(1f) makes the title take whatever remains after the badge and the
                        // 8dp spacer, so a long title ellipsizes on one line instead of squeezing
                        // the badge.
                        Text(
                            text = item.chapterTitleOrDefault(),
                            modifier = Modifier.weight(1f),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            color = ColorPalette.primaryTextColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    // The content preview is capped at three 20sp-high lines and ends in an
                    // ellipsis when it runs longer.
                    Text(
                        text = item.contentOrPlaceholder(),
                        fontSize = 14.sp,
                        color = ColorPalette.secondaryTextColor,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 20.sp,
                    )
                }
                // Blank cover URLs are turned into null, so "" or "   " reaches RoundedImage as no
                // URL at all. No placeholder is set, and errorRes supplies ic_cover_default.
                RoundedImage(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_4))
                        .size(
                            width = dimensionResource(R.dimen.dp_60),
                            height = dimensionResource(R.dimen.dp_78),
                        ),
                    imageUrl = item.coverUrlOrEmpty().ifBlank { null },
                    cornerRadius = dimensionResource(R.dimen.dp_6),
                    contentScale = ContentScale.Crop,
                    placeholderRes = null,
                    errorRes = R.drawable.ic_cover_default,
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // Compose reads 0x33FFFFFF as ARGB, which is white at an alpha of 0x33 (51 of 255,
            // about 20%), so the divider is faint.
            CommonLine(thickness = dimensionResource(R.dimen.dp_1), color = Color(0x33FFFFFF))
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The value from discussionCountOf is placed in front of fixed suffix text.
            Text(
                text = "${item.discussionCountOf()} 条讨论",
                fontSize = 12.sp,
                color = ColorPalette.primaryTextColor,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF292929)
fun InspirationCollectionItemPreview() {
    // first() throws NoSuchElementException if sampleChapters returns an empty list, so the
    // preview needs at least one sample.
    val chapter = sampleChapters().first()
    InspirationCollectionItem(
        item = chapter,
        onClick = { },
        modifier = Modifier.padding(dimensionResource(R.dimen.dp_16)),
    )
}

// ===== tab content =====

@Composable
fun InspirationCollectionTabContent(
    items: List<StoryChapterInfoVo>,
    basUiState: BasUiState,
    requestState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (StoryChapterInfoVo) -> Unit = {},
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    topOffset: Dp? = null,
    refreshModifier: Modifier = Modifier,
) {
    // The list state is remembered across recompositions and passed to both RefreshLayoutExt and
    // the LazyColumn, so the refresh layout reads the same scroll position the list moves.
    val listState = rememberLazyListState()
    // refreshModifier, with fillMaxSize added, sizes the refresh wrapper, while the separate
    // modifier parameter goes to the inner list. enabled only feeds refreshEnabled, and topOffset
    // is forwarded unchanged as height.
    RefreshLayoutExt(
        viewState = basUiState,
        requestState = requestState,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = listState,
        modifier = refreshModifier.fillMaxSize(),
        refreshEnabled = enabled,
        height = topOffset,
    ) {
        LazyColumn(
            modifier = modifier,
            state = listState,
        ) {
            // Compose requires keys to be unique within the list. A chapter's id is used when
            // present, and a null id falls back to the object's hashCode, so two id-less chapters
            // with equal hashCode values would share a key.
            items(
                items = items,
                key = { it.id ?: it.hashCode() },
            ) { chapter ->
                InspirationCollectionItem(
                    item = chapter,
                    onClick = { onItemClick(chapter) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_12),
                        ),
                )
            }
        }
    }
}
