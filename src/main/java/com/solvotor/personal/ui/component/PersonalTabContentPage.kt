/*
 * Renders the story lists of a personal page's tabs and the two card layouts those lists use.
 * PersonalTabContentPage chooses a branch by tabIndex and wraps it in renderState, which receives
 * the branch's BasUiState, a content lambda and an emptyContent lambda. Each content lambda lays
 * out contentList inside a RefreshLayout that only loads more on pull-up. Tab 0 uses the
 * co-created card, whose subtitle comes from buildCoCreatedSubtitle; every other tab uses
 * PersonalStoryListItem. PersonalCollectionTabContent calls the page with tab 2 and wires up only
 * the collection inputs.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.carousel.BaseView as renderState
import app.theme.ColorPalette

import com.solvotor.personal.ui.StoryItem
import com.solvotor.personal.ui.formatBoxedLong
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

/**
 * Fixed-height card for one co-created story: a cover on the left, then title and subtitle at the
 * top of the right column and a row of co-creator avatars at its bottom. Clicks are not handled
 * here; the caller attaches them through modifier.
 */
@Composable
internal fun PersonalCoCreatedStoryListItem(
    story: StoryItem,
    modifier: Modifier = Modifier,
) {
    // Color(Long) keeps only the low 32 bits (ARGB) of these literals.
    val borderColor = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF00A650EF),
            Color(0xFF478C86F4),
            Color(0xFFFF73D8F5)
        )
    )
    // Computed from the story on every recomposition; see buildCoCreatedSubtitle for the fallback
    // when there is nothing to show.
    val subtitle = buildCoCreatedSubtitle(story)

    // The clip comes after border and background in the chain, so it clips only the children
    // (cover and texts) to the 12dp rounded shape, while the gradient border and background are
    // drawn with the same shape on their own.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_136))
            .border(
                width = dimensionResource(id = R.dimen.dp_1),
                brush = borderColor,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_12))
            )
            .background(
                ColorPalette.cardBackground(),
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_12))
            )
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_12))),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.dp_12)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The placeholder and the error image are the same default cover, so a slow load and a
            // failed load look alike.
            RoundedImage(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_90))
                    .height(dimensionResource(id = R.dimen.dp_118)),
                imageUrl = story.thumbnailUrl,
                cornerRadius = dimensionResource(id = R.dimen.dp_6),
                placeholderRes = R.drawable.ic_cover_default,
                errorRes = R.drawable.ic_cover_default,
                contentScale = ContentScale.Crop,
            )

            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_12)))

            // fillMaxSize plus SpaceBetween pins the title block to the top and the co-creator row
            // to the bottom of whatever height the card leaves after padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = dimensionResource(id = R.dimen.dp_12)),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title and the subtitle may each wrap to two lines before ellipsizing, so
                    // the top block can grow and press against the avatar row.
                    Text(
                        text = story.title,
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_4)))
                    Text(
                        text = subtitle,
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "共创者:",
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_8)))
                    // Every avatar, the last one included, is followed by a 4dp spacer, so each
                    // co-creator uses 24dp of width. For example, five avatars take 120dp after
                    // the label and its 8dp gap. The row does not scroll, and an empty coCreators
                    // list leaves only the label.
                    story.coCreators.forEach { avatarUrl ->
                        RoundedImage(
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen.dp_20))
                                .clip(CircleShape)
                                .border(
                                    width = dimensionResource(id = R.dimen.dp_1),
                                    color = Color(0xFF333333),
                                    shape = CircleShape
                                ),
                            imageUrl = avatarUrl,
                            cornerRadius = dimensionResource(id = R.dimen.dp_20),
                            contentDescription = null,
                            placeholderRes = R.drawable.ic_default_head,
                            errorRes = R.drawable.ic_default_head,
                            contentScale = ContentScale.Crop,
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
                    }
                }
            }
        }
    }
}

/**
 * Builds the subtitle from up to three parts in fixed order: category, wordCount and a status
 * label. Parts that are null or blank after trimming are dropped. For example, category " Fantasy
 * ", wordCount null and status 1 give "Fantasy", then " · ", then the label for 1.
 */
private fun buildCoCreatedSubtitle(story: StoryItem): String {
    val fragments = mutableListOf<String>()
    // Trimming happens before the blank check, so a value of only spaces counts as missing and the
    // text that is kept has no stray spaces around the separator.
    story.category?.trim()?.takeIf { it.isNotBlank() }?.let { fragments.add(it) }
    story.wordCount?.trim()?.takeIf { it.isNotBlank() }?.let { fragments.add(it) }

    // Only statuses 0, 1 and 2 have a label. Any other value maps to an empty string and is
    // filtered out on the next line.
    val statusText = when (story.status) {
        0L -> "未开始"
        1L -> "连载"
        2L -> "完结"
        else -> ""
    }
    statusText.takeIf { it.isNotBlank() }?.let { fragments.add(it) }

    // Each kept part is non-blank, so the joined text is blank only when the list is empty. That
    // is when "--" is returned, e.g. category and wordCount both null and status 7.
    return fragments.joinToString(" · ").ifBlank { "--" }
}

/**
 * Tall cover card used by the works and collection tabs. The cover fills the card, and a dark
 * gradient strip at the bottom holds a title row and a views row. When status is 0 the title row
 * shows draft content instead of the title.
 */
@Composable
fun PersonalStoryListItem(
    story: StoryItem,
    modifier: Modifier = Modifier,
) {
    val cardRadius = 10.dp
    val borderWidth = 1.dp

    // The three stops share their low 24 bits and differ only in the top byte, which Color reads
    // as alpha. The border therefore fades in along linearGradient's default top-left to
    // bottom-right direction.
    val borderBrush = Brush.linearGradient(
        0.00f to Color(0x0073D8F5),
        0.55f to Color(0x6673D8F5),
        1.00f to Color(0xFF73D8F5)
    )

    // A transparent container and zero elevation leave the Card adding only its shape. The visible
    // border and background come from the inner Box.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cardRadius),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_236))
                .border(borderWidth, borderBrush, RoundedCornerShape(cardRadius))
                .background(
                    ColorPalette.cardBackground(),
                    RoundedCornerShape(cardRadius)
                )
                .clip(RoundedCornerShape(cardRadius))
        ) {
            // The padding keeps the cover inside the 1dp border ring. The inner radius is
            // cardRadius minus borderWidth (10dp - 1dp = 9dp), so the image's corners follow the
            // inside edge of the border.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(borderWidth)
                    .clip(RoundedCornerShape(cardRadius - borderWidth)),
                contentAlignment = Alignment.Center
            ) {
                RoundedImage(
                    modifier = Modifier.fillMaxSize(),
                    imageUrl = story.thumbnailUrl,
                    cornerRadius = 0.dp,
                    contentDescription = story.title,
                    placeholderRes = R.drawable.ic_cover_default,
                    errorRes = R.drawable.ic_cover_default,
                    contentScale = ContentScale.Crop,
                )
            }
            // A 60dp band aligned to the bottom of the card. It fades from transparent to 72%
            // black so the white icons and the text stay legible over any cover. With no top
            // padding and Arrangement.Bottom, both rows sit 12dp above the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_60))
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.72f))
                        )
                    )
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        top = 0.dp,
                        end = dimensionResource(id = R.dimen.dp_12),
                        bottom = dimensionResource(id = R.dimen.dp_12)
                    )
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {

                //草稿 单元内容
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Status 0 is treated as a draft and gets the 18dp draft icon. Every other
                    // status uses a 20dp icon chosen by type.
                    if (story.status == 0L) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_draft),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_18)),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Type 2 gets the role icon and every other type gets the creation icon,
                        // so an unknown type falls back to the creation icon.
                        Image(
                            painter = painterResource(
                                id = if (story.type == 2L) R.drawable.ico_role_small_white else R.drawable.icon_creation_white
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_20)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // For drafts the fixed prefix is concatenated with wordCount in place of the
                    // title. weight(1f) gives the text the width left after the icon, so the
                    // single line ellipsizes instead of pushing out of the row.
                    Text(
                        text = if (story.status == 0L) "草稿*" + story.wordCount else story.title,
                        modifier = Modifier.weight(1f),
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_4)))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_browse_white),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(id = R.dimen.dp_18)),
                        contentScale = ContentScale.Crop,
                    )
                    // The view count goes through formatBoxedLong rather than being shown raw,
                    // next to the browse icon.
                    Text(
                        text = formatBoxedLong(story.views),
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Entry point for the collection tab alone. It always passes tabIndex 2, so PersonalTabContentPage
 * takes its else branch, where a click goes to onCollectionItemClick.
 */
@Composable
fun PersonalCollectionTabContent(
    collectionRefreshState: RefreshLayoutState,
    contentList: List<StoryItem>,
    baseViewCollectionState: BasUiState,
    onCollectionLoadMore: () -> Unit,
    onCollectionItemClick: (StoryItem) -> Unit,
    modifier: Modifier = Modifier,
    emptyStateHeight: Dp? = null,
) {
    // The else branch reads only collectionRefreshState and baseViewCollectionState. The same
    // refresh state therefore fills all three refresh slots, the default UI state fills the two
    // slots that branch never reads, and the co-created and work callbacks keep their empty
    // defaults.
    PersonalTabContentPage(
        tabIndex = 2,
        coCreatedRefreshState = collectionRefreshState,
        workRefreshState = collectionRefreshState,
        collectionRefreshState = collectionRefreshState,
        contentList = contentList,
        baseViewCoCreatedState = BasUiState.DefaultBasUiState,
        baseViewStoryState = BasUiState.DefaultBasUiState,
        baseViewCollectionState = baseViewCollectionState,
        onCollectionLoadMore = onCollectionLoadMore,
        modifier = modifier,
        onCollectionItemClick = onCollectionItemClick,
        emptyStateHeight = emptyStateHeight,
    )
}

/**
 * Shows one tab's list. tabIndex 0 is the co-created list, 1 is the works list, and any other
 * value is the collection list. Each tab has its own BasUiState, RefreshLayoutState and load-more
 * callback, but all tabs draw the same contentList, so the caller must pass the list that belongs
 * to the selected tab.
 */
@Composable
fun PersonalTabContentPage(
    tabIndex: Int,
    coCreatedRefreshState: RefreshLayoutState,
    workRefreshState: RefreshLayoutState,
    collectionRefreshState: RefreshLayoutState,
    contentList: List<StoryItem>,
    baseViewCoCreatedState: BasUiState,
    baseViewStoryState: BasUiState,
    baseViewCollectionState: BasUiState,
    onCoCreatedLoadMore: () -> Unit = {},
    onWorkLoadMore: () -> Unit = {},
    onCollectionLoadMore: () -> Unit = {},
    onWorkItemLongClick: (StoryItem) -> Unit = {},
    onCoCreatedItemClick: (StoryItem) -> Unit = {},
    modifier: Modifier = Modifier,
    onItemClick: (StoryItem) -> Unit = {},
    onCollectionItemClick: (StoryItem) -> Unit = {},
    emptyStateHeight: Dp? = null,
) {
    // Only renderState gets the caller's modifier (forced to fill the size). The RefreshLayout
    // inside each branch starts from a fresh Modifier.
    val contentModifier = modifier.fillMaxSize()
    // Selecting a branch also selects the UI state, refresh state and callbacks. Passing the
    // collection refresh state to tab 0, for example, has no effect because only
    // coCreatedRefreshState is read there.
    when (tabIndex) {
        0 -> {
            renderState(
                baseViewCoCreatedState,
                {
                    // Remembered inside this branch's content lambda, so the scroll state lives
                    // only while that lambda stays in composition and is not shared with the other
                    // tabs.
                    val listState = rememberLazyListState()
                    // Pull-down is disabled and onRefresh is a no-op. Pull-up calls
                    // onCoCreatedLoadMore, and the caller is expected to append to contentList.
                    // The content lambda ignores its parameter and emits one card per item with
                    // forEach.
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = coCreatedRefreshState,
                        pullDownEnabled = false,
                        pullUpEnabled = true,
                        onRefresh = {},
                        onLoadMore = onCoCreatedLoadMore,
                        contentScrollState = listState,
                        content = { _ ->
                            contentList.forEach { story ->
                                PersonalCoCreatedStoryListItem(
                                    story = story,
                                    modifier = Modifier.clickable { onCoCreatedItemClick(story) },
                                )
                            }
                        }
                    )
                },
                contentModifier,
                emptyContent = { renderEmptyView(emptyState = it) },
            )
        }

        1 -> {
            renderState(
                baseViewStoryState,
                {
                    val listState = rememberLazyListState()
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = workRefreshState,
                        pullDownEnabled = false,
                        pullUpEnabled = true,
                        onRefresh = {},
                        onLoadMore = onWorkLoadMore,
                        contentScrollState = listState,
                        content = { _ ->
                            contentList.forEach { story ->
                                PersonalStoryListItem(
                                    story = story,
                                    modifier = Modifier.pointerInput(story) {
                                        // Keyed on story, so the gesture detector restarts when a
                                        // different story is composed into this slot. Long-press
                                        // and tap are told apart here, which is why this tab uses
                                        // pointerInput rather than clickable.
                                        detectTapGestures(
                                            onTap = { onItemClick(story) },
                                            onLongPress = { onWorkItemLongClick(story) },
                                        )
                                    },
                                )
                            }
                        }
                    )
                },
                contentModifier,
                emptyContent = { renderEmptyView(emptyState = it) },
            )
        }

        else -> {
            renderState(
                baseViewCollectionState,
                {
                    val listState = rememberLazyListState()
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = collectionRefreshState,
                        pullDownEnabled = false,
                        pullUpEnabled = true,
                        onRefresh = {},
                        onLoadMore = onCollectionLoadMore,
                        contentScrollState = listState,
                        content = { _ ->
                            contentList.forEach { story ->
                                PersonalStoryListItem(
                                    story = story,
                                    modifier = Modifier.clickable {
                                        // In this branch tabIndex is neither 0 nor 1. The value 2
                                        // sends clicks to onCollectionItemClick, and any other
                                        // value, such as 3 or -1, sends them to onItemClick.
                                        if (tabIndex == 2) onCollectionItemClick(story) else onItemClick(story)
                                    },
                                )
                            }
                        }
                    )
                },
                contentModifier,
                emptyContent = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // When emptyStateHeight is given, the message is centred in a band of that
                        // height anchored to the top, e.g. 200dp puts it about 100dp down. When it
                        // is null, the message is centred in the full area.
                        Box(
                            modifier = if (emptyStateHeight != null) {
                                Modifier
                                    .fillMaxWidth()
                                    .height(emptyStateHeight)
                            } else {
                                Modifier.fillMaxSize()
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Unlike tabs 0 and 1, which forward the empty state that renderState
                            // supplies, this branch ignores that state and always shows its own
                            // fixed message, text color and empty icon.
                            renderEmptyView(
                                emptyState = BasUiState.EmptyState(
                                    message = "还没有角色/故事内容哦～",
                                    textColor = ColorPalette.emptyTextColor(),
                                    icon = {},
                                )
                            )

                        }
                    }
                }
            )
        }
    }
}
