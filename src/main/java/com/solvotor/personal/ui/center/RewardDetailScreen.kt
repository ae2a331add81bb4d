/*
 * Draws a reward detail screen: a gradient backdrop, a title bar with a back action, and a
 * pull-to-refresh list whose only item is RewardDetailCardItem fed with the whole
 * RewardDetailUiState. RewardDetailScreen picks its layout from basUiState: Loading shows the
 * title and a centred indicator and stops there, while any other state builds a RefreshLayout and
 * a LazyColumn that share one LazyListState. RewardDateGroupCard lays out one dated group as a
 * four-column table, and SummaryStatBox draws a bordered tile with a title over a value. The
 * preview renders the screen with sampleData.
 */
package com.solvotor.personal.ui.center

import androidx.annotation.RequiresApi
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
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.LoadingIndicator
import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

/**
 * Fixed state used only by the preview. It has three date groups with 3, 2 and 4 records. Every
 * value is already a display string, so nothing here formats numbers or dates.
 */
private val sampleData = RewardDetailUiState(
    workTitle = "谁在瞎说话",
    totalAmount = "462.6",
    rewardersCount = "20",
    accumulatedEarnings = "20",
    groups = listOf(
        RewardDateGroupUi(
            date = "2025.01.21",
            records = listOf(
                RewardRecordUi("幻梦旅人", "催更符", "30", "3/10"),
                RewardRecordUi("星际游侠", "超级火箭", "188", "5/62"),
                RewardRecordUi("暗影刺客", "魔法书", "50", "2/16")
            )
        ),
        RewardDateGroupUi(
            date = "2025.01.20",
            records = listOf(
                RewardRecordUi("铁血枭雄", "催更符", "30", "3/10"),
                RewardRecordUi("龙渊守护", "小心心", "10", "2/3")
            )
        ),
        RewardDateGroupUi(
            date = "2025.01.18",
            records = listOf(
                RewardRecordUi("神器觉醒", "超级火箭", "188", "4/60"),
                RewardRecordUi("末日行者", "催更符", "30", "3/10"),
                RewardRecordUi("裂缝纪元", "魔法书", "50", "2/16"),
                RewardRecordUi("幽灵侦探", "小心心", "10", "1/3")
            )
        )
    )
)

/**
 * Renders one group as a date label above a rounded panel. The panel holds a header row and then
 * one white row per record, and each record fills the same four columns as the header.
 */
@Composable
private fun RewardDateGroupCard(group: RewardDateGroupUi) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = group.date,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_6)),
            color = ColorPalette.dateTextColor(),
            fontSize = 13.sp
        )

        // The 10dp padding is applied after clip and background, so it insets the header and rows
        // inside the panel instead of widening the panel.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF7F7F7))
                .padding(dimensionResource(R.dimen.dp_10)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header and record rows use the same weights, 1.5/1.5/1.5/2, out of 6.5 in total.
            // Each of the first three columns gets about 23% of the row width and the last one
            // about 31%, so the headers line up over the values below them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_4),
                        vertical = dimensionResource(R.dimen.dp_6)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Header labels set maxLines = 1 but leave overflow at its default, so a label too
                // wide for its column is clipped rather than ended with an ellipsis.
                Text(
                    text = "用户名",
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.tableHeaderTextColor(),
                    fontSize = 12.sp,
                    maxLines = 1
                )
                Text(
                    text = "礼物名",
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.tableHeaderTextColor(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = "礼物金额",
                    modifier = Modifier.weight(1.5f),
                    color = ColorPalette.tableHeaderTextColor(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = "分成人数/分成金额",
                    modifier = Modifier.weight(2f),
                    color = ColorPalette.tableHeaderTextColor(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))

            // The spacer is added only before rows after the first, so it separates rows without
            // leaving a gap above the first one. Three records give two gaps.
            group.records.forEachIndexed { index, record ->
                if (index > 0) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                }
                // Each record sits on its own white Surface clipped to 8dp corners, slightly
                // tighter than the panel's 10dp corners.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp)),
                    color = Color.White
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_8),
                                vertical = dimensionResource(R.dimen.dp_10)
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Record cells use maxLines = 1 with an ellipsis, so a long user or gift
                        // name shortens instead of making its row taller than the others.
                        Text(
                            text = record.userName,
                            modifier = Modifier.weight(1.5f),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = record.giftName,
                            modifier = Modifier.weight(1.5f),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = record.giftAmount,
                            modifier = Modifier.weight(1.5f),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = record.splitInfo,
                            modifier = Modifier.weight(2f),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 13.sp,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the full screen with sampleData. Every other parameter keeps its default, so basUiState
 * is DefaultBasUiState and the content branch is shown.
 */
@Preview(backgroundColor = 0xFFECEAFA, showBackground = true)
@RequiresApi(13)
@Composable
private fun RewardDetailPreview() {
    RewardDetailScreen(
        detail = sampleData
    )
}

/**
 * Every parameter has a default, so the screen can be called with no arguments. In that case
 * groups is empty (going by RewardDetailUiState's defaults) and the callbacks do nothing. The
 * caller supplies layoutState, along with onRefresh and onLoadMore, which are passed straight to
 * RefreshLayout.
 */
@Composable
fun RewardDetailScreen(
    detail: RewardDetailUiState = RewardDetailUiState(),
    basUiState: BasUiState = BasUiState.DefaultBasUiState,
    layoutState: RefreshLayoutState = RefreshLayoutState(),
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onBack: () -> Unit=  {}
) {
    // Colour stops sit at 0 and 0.28 of the height. Below the 28% mark the end colour fills the
    // remaining 72%, so the tint shows only near the top.
    val background = Brush.verticalGradient(
        0.00f to Color(0xFFC9D4F9),
        0.28f to ColorPalette.gradientEndColor()
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            // Column's content lambda is inlined, so the return in this branch exits
            // RewardDetailScreen itself. Nothing after the if/else runs while loading, and
            // RefreshLayout is not composed, so pull gestures are unavailable until the state
            // changes.
            if (basUiState is BasUiState.Loading) {
                CommonTitle(
                    title = "打赏详情",
                    color = ColorPalette.primaryTextColor(),
                    containerColor = Color.Transparent,
                    backIconRes = R.drawable.ic_back_black,
                    onClick = onBack
                )
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator(size = dimensionResource(R.dimen.dp_24))
                }
                // While loading, only the title and the indicator are shown
                return
            } else {
                // This spacer exists only in the content branch, so here the title sits 20dp lower
                // than on the loading screen. The title also uses titleTextColor here instead of
                // primaryTextColor.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                CommonTitle(
                    title = "打赏详情",
                    color = ColorPalette.titleTextColor(),
                    containerColor = Color.Transparent,
                    backIconRes = R.drawable.ic_back_black,
                    onClick = onBack
                )
                // The same remembered state goes to RefreshLayout as contentScrollState and to the
                // LazyColumn as state. Passing one object to both lets the refresh layout read the
                // list's actual scroll position.
                val listState = rememberLazyListState()
                // Only the number of groups is checked, so a state with one group that has no
                // records still counts as having data.
                val hasData =
                    !detail.groups.isEmpty()
                val canScroll =
                    listState.canScrollForward || listState.canScrollBackward

                // Pull-down refresh is always on. Pull-up load-more is on only when hasData is
                // true, so an empty detail cannot trigger onLoadMore.
                RefreshLayout(
                    modifier = Modifier.fillMaxSize(),
                    state = layoutState,
                    pullDownEnabled = true,
                    pullUpEnabled = hasData,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    contentScrollState = listState
                ) {
                    // The bottom padding of 24dp is larger than the 8dp top padding, which leaves
                    // room below the last content when the list is scrolled to its end.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_8),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_24)
                        )
                    ) {
                        // The list has exactly one item, so the whole detail scrolls as a single
                        // block rather than one item per group.
                        item {
                            RewardDetailCardItem(detail)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a title above a value, centred inside a rounded bordered tile. The caller's modifier comes
 * first in the chain, so size or weight set by the caller applies to the tile's outer bounds.
 */
@Composable
internal fun SummaryStatBox(
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // Vertical padding is the last modifier in the chain, so it sits inside the border and
    // background and adds 10dp above and below the text. There is no horizontal padding, so the
    // width comes from the caller's modifier or from the text itself.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp))
            .background(ColorPalette.cardBackgroundColor())
            .padding(vertical = dimensionResource(R.dimen.dp_10)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = title,
                color = ColorPalette.secondaryTextColor(),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = value,
                color = ColorPalette.titleTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
