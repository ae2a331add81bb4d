/*
 * Renders a full-screen teenager-mode list: a top bar with a close icon, a paged list of cards
 * wrapped in BaseView, and an action sheet for reporting an item. The screen keeps two pieces of
 * state, the sheet state and the selected item. Tapping a card's more icon stores that card's item
 * and then shows the sheet. The sheet's report action later hands the stored item to
 * onItemMoreClick. Loading further pages goes through PullToRefresh to onLoadMore, while refresh
 * is left empty here.
 */
package com.solvotor.personal.ui.teen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.TeenagerListItem
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as qkClickable
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.PullToRefresh
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState

import app.carousel.BaseView
import app.carousel.BasUiState
import app.theme.ColorPalette

@Composable
fun TeenaListScreen(
    state: TeenaListUiState,
    onBackClick: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (TeenagerListItem) -> Unit = {},
    onItemMoreClick: (TeenagerListItem) -> Unit = {}
) {
    // Each card's more button opens this sheet state, and the iosActionSheet below renders it, so
    // both must use this same instance.
    val moreSheetState = rememberBottomSheetState(false)
    // Item whose more button opened the action sheet
    var selectedItem by remember { mutableStateOf<TeenagerListItem?>(null) }

    // Keyed on onItemMoreClick, so the actions are rebuilt only when that callback changes. The
    // report lambda reads selectedItem when it is clicked rather than when it is built, so it
    // reports the item tapped last. If nothing was selected, let skips the callback. Cancel does
    // nothing beyond what the sheet itself does.
    val actionItems = remember(onItemMoreClick) {
        listOf(
            ActionItem(
                text = "举报",
                onClick = {
                    selectedItem?.let(onItemMoreClick)
                },
                textColor = ColorPalette.reportTextColor()
            ),
            ActionItem(
                text = "取消",
                onClick = {},
                textColor = ColorPalette.cancelTextColor()
            )
        )
    }

    // The outer Box lets the action sheet, declared after the Column, draw on top of the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.surfaceColor())
                .statusBarsPadding()
        ) {
            TeenaListTopBar(onBackClick = onBackClick)

            // weight(1f) gives the list all the height left below the top bar. The list's dp_10
            // side padding adds to each card's dp_5 side padding.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(ColorPalette.listBackground())
                    .padding(horizontal = dimensionResource(R.dimen.dp_10))
            ) {
                // BaseView receives state.basUiState and the list content as positional arguments.
                BaseView(
                    state.basUiState,
                    {
                        // onRefresh is empty, so a pull to refresh reaches no caller code; only
                        // onLoadMore is forwarded.
                        PullToRefresh(
                            state.items,
                            state.requestState,
                            2,
                            false,
                            onRefresh = {},
                            onLoadMore = onLoadMore
                        ) { item, _ ->
                            val itemModifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = dimensionResource(R.dimen.dp_5),
                                    vertical = dimensionResource(R.dimen.dp_10)
                                )

                            // The more handler sets selectedItem before showing the sheet, so the
                            // report action already sees this item when the sheet appears.
                            TeenaListItem(
                                item = item,
                                modifier = itemModifier,
                                onClick = { onItemClick(item) },
                                onMoreClick = {
                                    selectedItem = item
                                    moreSheetState.show()
                                }
                            )
                        }
                    },
                    Modifier.fillMaxSize()
                )
            }
        }

        // Both font sizes are fixed at 14.sp, and a 1.dp divider separates the actions.
        iosActionSheet(
            state = moreSheetState,
            actions = actionItems,
            actionFontSize = 14.sp,
            cancelFontSize = 14.sp,
            dividerColor = ColorPalette.dividerColor(),
            dividerHeight = 1.dp
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun TeenaListScreenPreview() {
    // The preview shows four items with ids 0 to 3, the same title and null covers, in the
    // no-more-data request state.
    TeenaListScreen(
        state = TeenaListUiState(
            items = List(4) { index ->
                TeenagerListItem(index.toLong(), null, "为中国崛起而读书", null, null)
            },
            requestState = ListState.LoadMoreState.LoadMoreNoMoreData,
            basUiState = BasUiState.DefaultBasUiState
        )
    )
}

@Composable
private fun TeenaListTopBar(
    onBackClick: () -> Unit
) {
    // SpaceBetween pins the title image to the start and the close icon to the end of the 44-unit
    // bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_teenager_title),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_80))
                .height(dimensionResource(R.dimen.dp_24))
        )

        // The close icon is the screen's only back control, and its click goes through the
        // imported debouncedClick modifier.
        Image(
            painter = painterResource(R.drawable.ic_teenager_close),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .qkClickable(onClick = { onBackClick() })
        )
    }
}

@Composable
private fun TeenaListItem(
    item: TeenagerListItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onMoreClick: () -> Unit = {}
) {
    // clip comes before background, so the surface colour is painted inside the rounded shape. The
    // whole card is the click target for onClick.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(ColorPalette.surfaceColor())
            .qkClickable(onClick = { onClick() })
    ) {
        // aspectRatio(1.1f) makes the cover area's height equal its width divided by 1.1. For
        // example, a 165dp wide card gets a 150dp tall cover.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.1f)
        ) {
            // The corner radius is 0 because the card's clip already rounds the top corners. Crop
            // fills the square-ish area, which may cut off the cover's edges.
            RoundedImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = item.coverUrl,
                cornerRadius = 0.dp,
                contentScale = ContentScale.Crop,
                contentDescription = item.title
            )

            // padding comes before size, so the 24-unit icon sits 8 units in from the cover's top
            // and end edges. Its click calls onMoreClick instead of the card's onClick handler.
            Image(
                painter = painterResource(R.drawable.ic_teenager_more),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(R.dimen.dp_8),
                        end = dimensionResource(R.dimen.dp_8)
                    )
                    .size(dimensionResource(R.dimen.dp_24))
                    .qkClickable(onClick = { onMoreClick() })
            )
        }

        // A null title becomes an empty string. Long titles stop at two lines with an ellipsis.
        Text(
            text = item.title.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    top = dimensionResource(R.dimen.dp_10),
                    end = dimensionResource(R.dimen.dp_12),
                    bottom = dimensionResource(R.dimen.dp_16)
                ),
            color = ColorPalette.titleColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF7F7F7)
@Composable
private fun TeenaListItemPreview() {
    // The preview uses a single item with a null cover, padded by 12.dp on a light grey
    // background.
    TeenaListItem(
        item = TeenagerListItem(1, null, "为中国崛起而读书", null, null),
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
    )
}
