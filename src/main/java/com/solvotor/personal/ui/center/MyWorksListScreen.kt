/*
 * Renders a screen that lists works as cards under a back-and-title bar, laid over a vertical
 * gradient and wrapped in pull-to-refresh and pull-up-to-load. MyWorksListScreen takes one
 * MyWorksListUiState and routes its parts: basUiState goes to renderState, refreshLayoutState goes
 * to RefreshLayout, totalCount goes to a header row, and each entry of works goes to a MyWorkCard.
 * Cards hold no state of their own. They show the MyWorkDetailUi strings exactly as given and
 * forward each tap up through the screen's callbacks together with the tapped item. sampleWorks
 * feeds MyWorksListPreview.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.BaseView as renderState
import app.theme.ColorPalette
import app.theme.Dimens

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * Every figure here is already a formatted string, such as "23.4w" or "3,210.0", because the card
 * prints these fields verbatim and never parses them. Values must be preformatted before they
 * reach the UI.
 */
val sampleWorks = listOf(
    MyWorkDetailUi("1", title = "谁在睹说故事", joinDate = "2025/09/09 12:32", followCount = "2", contributionRate = "23%", discussionCount = "12w", readCount = "23.4w", totalRewardPeople = "18", totalRewardAmount = "762.6", earnedAmount = "462.6"),
    MyWorkDetailUi("2", title = "星际迷途：裂缝纪元", joinDate = "2025/10/15 09:00", followCount = "134", contributionRate = "41%", discussionCount = "5.8w", readCount = "88.2w", totalRewardPeople = "203", totalRewardAmount = "3,210.0", earnedAmount = "1,980.5"),
    MyWorkDetailUi("3", title = "末日废土：铁血联盟", joinDate = "2025/11/03 14:20", followCount = "57", contributionRate = "18%", discussionCount = "3.2w", readCount = "45.6w", totalRewardPeople = "89", totalRewardAmount = "1,540.0", earnedAmount = "923.0"),
    MyWorkDetailUi("4", title = "幻境传说：神器觉醒", joinDate = "2025/12/20 18:45", followCount = "321", contributionRate = "62%", discussionCount = "21.7w", readCount = "156.9w", totalRewardPeople = "512", totalRewardAmount = "8,834.5", earnedAmount = "5,300.2"),
    MyWorkDetailUi("5", title = "龙渊争霸：乱世枭雄", joinDate = "2026/01/08 10:10", followCount = "18", contributionRate = "9%", discussionCount = "1.1w", readCount = "12.3w", totalRewardPeople = "34", totalRewardAmount = "420.0", earnedAmount = "252.0"),
)

/**
 * Renders the screen in the IDE using the sample list and the default basUiState. No callbacks are
 * passed, so taps do nothing here.
 */
@Preview(showBackground = true, backgroundColor = 0xFFECEAFA)
@Composable
fun MyWorksListPreview() {
    // totalCount is set to the list size so the header shows 5. In real use it is an independent
    // field, and the header can show more works than are currently loaded.
    MyWorksListScreen(
        state = MyWorksListUiState(
            works = sampleWorks,
            totalCount = sampleWorks.size,
            basUiState = BasUiState.DefaultBasUiState,
        ),
    )
}

@Composable
fun MyWorksListTopBar(onBack: () -> Unit) {
    // statusBarsPadding comes before height, so the bar's full height is the status-bar inset plus
    // Dimens.panelHeight. The icon and title are centred within that lower band and never sit
    // under the status bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(Dimens.panelHeight),
    ) {
        // The click modifier is applied after padding and size, so only the 20dp icon area
        // responds to taps. The 16dp start padding does not.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(20.dp)
                .debouncedClick(onClick = onBack),
        )
        // The title is centred across the whole bar rather than in the space after the icon, so it
        // stays visually centred no matter how wide the icon is.
        Text(
            text = "我的共创作品",
            modifier = Modifier.align(Alignment.Center),
            color = ColorPalette.textPrimary(),
            fontSize = Dimens.bodyTextSize,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Draws one work as three stacked sections: cover and title, four stat cells, and a bordered
 * reward panel with two independently tappable halves. All three callbacks default to no-ops, so
 * callers can wire only the taps they need.
 */
@Composable
fun MyWorkCard(
    item: MyWorkDetailUi,
    onCardClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onExtraClick: () -> Unit = {},
) {
    // The surface is 85% opaque white, so the screen gradient shows faintly through it. The clip
    // comes before the click modifier, which keeps the card's drawing inside the 12dp rounded
    // corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .debouncedClick(onClick = onCardClick),
        color = Color.White.copy(alpha = 0.85f),
        tonalElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_12)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.dp_12),
                ),
                verticalAlignment = Alignment.Top,
            ) {
                // The cover box is fixed at 70 by 90 dp and filled with cardBackground, so an
                // empty coverUrl still leaves a coloured block of the same size.
                Surface(
                    modifier = Modifier
                        .width(70.dp)
                        .height(90.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    color = ColorPalette.cardBackground(),
                ) {
                    // When coverUrl is empty, no image request is made at all, and only the
                    // surface colour shows.
                    if (item.coverUrl.isNotEmpty()) {
                        // The same default cover drawable is used while loading, when the load
                        // fails, and when the request data resolves to null. Crop scales the image
                        // to fill the 70 by 90 box and trims the overflow.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(item.coverUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(R.drawable.ic_cover_default),
                            error = painterResource(R.drawable.ic_cover_default),
                            fallback = painterResource(R.drawable.ic_cover_default),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }

                // The height is fixed at 90dp to match the cover, and SpaceBetween pushes the join
                // date to the bottom edge. The title sits at the top and the date lines up with
                // the cover's bottom. weight(1f) gives this column whatever width remains after
                // the 70dp cover and the 12dp gap.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(90.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A long title is capped at two lines with an ellipsis, so it cannot push the
                    // join date out of the fixed 90dp column.
                    Text(
                        text = item.title,
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = "${item.joinDate} 加入共创",
                        color = ColorPalette.textMuted(),
                        fontSize = 14.sp,
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

            // Each of the four cells gets weight 1f, so the row is split into equal quarters
            // whatever the length of each value.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                WorkStatCell(
                    title = item.followCount,
                    subtitle = "共创者",
                    modifier = Modifier.weight(1f),
                )
                WorkStatCell(
                    title = item.contributionRate,
                    subtitle = "参与贡献",
                    modifier = Modifier.weight(1f),
                )
                WorkStatCell(
                    title = item.discussionCount,
                    subtitle = "讨论量",
                    modifier = Modifier.weight(1f),
                )
                WorkStatCell(
                    title = item.readCount,
                    subtitle = "阅读量",
                    modifier = Modifier.weight(1f),
                )
            }

            // The two consecutive spacers add up to twice the dp_10 dimension between the stats
            // row and the reward panel.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

            // Clip, border and background are applied before padding, so the tint and the rounded
            // border cover the full panel, including its padding. Only the contents are inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                    .border(
                        width = 1.dp,
                        color = ColorPalette.borderColor(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6)),
                    )
                    .background(ColorPalette.backgroundTint())
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_4),
                        vertical = dimensionResource(R.dimen.dp_10),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The left half calls onActionClick, which the screen wires to onWorkLongClick. It
                // is a plain tap handled through debouncedClick, not a long-press gesture. The
                // tappable area is this weighted column only, not the panel's vertical padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .debouncedClick(onClick = onActionClick),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "作品总打赏",
                        color = ColorPalette.labelColor(),
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                    // Joins the reward head count and the reward amount into one string. For the
                    // first sample work this gives "18人/762.6".
                    Text(
                        text = "${item.totalRewardPeople}人/${item.totalRewardAmount}",
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // A fixed 1-by-28 divider sits between the two weighted halves. The halves split
                // the remaining width equally.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_1))
                        .height(dimensionResource(R.dimen.dp_28))
                        .background(ColorPalette.dividerColor()),
                )

                // The right half calls onExtraClick, which the screen wires to onWorkMenu.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .debouncedClick(onClick = onExtraClick),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "获得收益",
                        color = ColorPalette.labelColor(),
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                    Text(
                        text = item.earnedAmount,
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/**
 * Shows a value over its label, centred within whatever width the caller's modifier gives it. The
 * card passes weight(1f) so that four cells share one row equally.
 */
@Composable
fun WorkStatCell(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = subtitle,
            color = ColorPalette.textSecondary(),
            fontSize = 12.sp,
        )
    }
}

/**
 * Stateless entry point. Everything shown comes from state, and every user action leaves through
 * one of the callbacks. The per-work callbacks receive the MyWorkDetailUi that was tapped.
 */
@Composable
fun MyWorksListScreen(
    state: MyWorksListUiState = MyWorksListUiState(),
    onBack: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onWorkClick: (MyWorkDetailUi) -> Unit = {},
    onWorkLongClick: (MyWorkDetailUi) -> Unit = {},
    onWorkMenu: (MyWorkDetailUi) -> Unit = {},
) {
    // The gradient stops are fractions of the screen height. The colour blends from the literal
    // colour at the top into gradientEnd at 28% of the height, then stays gradientEnd for the rest
    // of the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colorStops = arrayOf(
                        0f to Color(0xFFC9D4F9),
                        0.28f to ColorPalette.gradientEnd(),
                    ),
                ),
            ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MyWorksListTopBar(onBack = onBack)

            // renderState is BaseView under an alias and receives basUiState plus the list
            // content. listState is remembered inside that content and passed both to
            // RefreshLayout as contentScrollState and to LazyColumn. Both must share this one
            // instance so the refresh layout sees the list's real scroll position. If the content
            // leaves composition, a fresh state starts again at the top. pullUpEnabled turns on
            // the load-more gesture, which calls onLoadMore.
            renderState(

                state.basUiState,

                content = {

                    val listState = rememberLazyListState()

                    RefreshLayout(

                        modifier = Modifier.fillMaxSize(),

                        state = state.refreshLayoutState,

                        onRefresh = onRefresh,

                        onLoadMore = onLoadMore,

                        contentScrollState = listState,

                        pullUpEnabled = true

                    ) {

                        // spacedBy(dp_12) also applies between the count header and the first
                        // card, on top of the header's own bottom padding.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(
                                start = dimensionResource(R.dimen.dp_16),
                                top = dimensionResource(R.dimen.dp_8),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_24),
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                        ) {
                            // The header is a separate lazy item ahead of the works, so it scrolls
                            // away with the list. It shows totalCount, not the number of loaded
                            // works.
                            item {
                                Text(
                                    text = "共计：${state.totalCount}",
                                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_4)),
                                    color = ColorPalette.textSecondary(),
                                    fontSize = 14.sp,
                                )
                            }

                            // state.works is read directly on each recomposition. Changing the
                            // list therefore requires a new state object, and the cards only
                            // reflect what is in it at that moment.
                            val list = state.works

                            // With a null key, items are identified by position. If works are
                            // inserted or removed at the top, any per-item remembered state stays
                            // with the index rather than with the work. Each lambda captures its
                            // own item, so a tap always reports the work that was drawn in that
                            // card.
                            items(list,key =null){ item->

                                MyWorkCard(
                                    item = item,
                                    onCardClick = { onWorkClick(item) },
                                    onActionClick = { onWorkLongClick(item) },
                                    onExtraClick = { onWorkMenu(item) },
                                )
                            }
                        }

                    }
                },

                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
