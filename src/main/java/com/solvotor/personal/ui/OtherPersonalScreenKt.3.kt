/*
 * Shows another user's stories as a two-column grid of cards inside a lazy list, drawn through
 * renderState for the given UI state. OtherTabContentPage splits the list into pairs and passes
 * each pair to a private row composable. The row gives each card an equal share of the width and
 * sends taps to the view model's story detail navigation. Two previews each draw a single card
 * built from a preview item.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.carousel.BasUiState
import carousel.renderState
import com.solvotor.resource.R
import app.theme.ColorPalette

// Declared elsewhere in this file, used here:
//   fun createPreviewItem(id: Long): StoryItem2
//   fun OtherStoryListItem(item: StoryItem2, modifier: Modifier = Modifier)

@Composable
fun OtherTabContentPage(
    list: List<StoryItem2>,
    uiState: BasUiState,
    listState: LazyListState,
    vm: OtherPersonalVM,
    modifier: Modifier = Modifier,
    onItemClick: (StoryItem2) -> Unit = {},
) {
    // The small gap separates the two cards within a row, and the row gap separates the rows
    // vertically.
    val smallGap = dimensionResource(R.dimen.dp_6)
    val rowGap = dimensionResource(R.dimen.dp_12)
    renderState(
        uiState,
        render = {
            LazyColumn(
                modifier = Modifier.fillMaxSize().nestedScroll(object : NestedScrollConnection {}),
                state = listState,
                contentPadding = PaddingValues(
                    start = dimensionResource(R.dimen.dp_20),
                    end = dimensionResource(R.dimen.dp_20),
                    top = dimensionResource(R.dimen.dp_8),
                    bottom = dimensionResource(R.dimen.dp_16)
                ),
                verticalArrangement = Arrangement.spacedBy(rowGap),
            ) {

                // 每行两个
                val rowList = list.chunked(2)
                // Each row is keyed by the id of its first item, so first ids must differ between
                // rows. For example, 5 items chunk into rows of 2, 2 and 1, keyed by items 0, 2
                // and 4. The key falls back to 0L when there is no id.
                items(
                    rowList,
                    key = { row -> row.firstOrNull()?.getIdValue() ?: 0L },
                ) { row ->
                    OtherTabContentRowItem(
                        rowItems = row,
                        smallGap = smallGap,
                        onItemClick = onItemClick,
                        vm = vm
                    )
                }
            }
        },
        modifier = modifier.fillMaxSize()
    )
}

@Composable
private fun OtherTabContentRowItem(
    rowItems: List<StoryItem2>,
    smallGap: Dp,
    onItemClick: (StoryItem2) -> Unit,
    vm: OtherPersonalVM,
) {
    // spacedBy puts the small gap only between the two cards, not at the row edges.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(smallGap),
    ) {
        rowItems.forEach { item ->
            val key = item.getTakeAwayStoryId()
            // A card gets a click handler only when its takeaway story id is non-empty. Otherwise
            // it is shown but ignores taps.
            OtherStoryListItem(
                item = item,
                modifier = Modifier.Companion
                    .weight(1f)
                    .fillMaxWidth()
                    .then(
                        if (key.isNotEmpty()) Modifier.clickable(onClick = {
                            vm.goToStoryDetail(item)
                        }) else Modifier
                    ),
            )
        }
        // A trailing odd item is still laid out at half width. Its weight-1 spacer takes the place
        // of the missing second card, for example the single card in the last row of a 5-item
        // list.
        if (rowItems.size == 1) {
            Spacer(modifier = Modifier.Companion.weight(1f))
        }
    }
}

/**
 * Draws one card at a fixed 180dp width on the palette background, so the card can be checked on
 * its own.
 */
@Preview(showBackground = true, name = "他人主页-作品卡片-草稿", backgroundColor = 0xFF000000)
@Composable
fun OtherStoryListItemDraftPreview() {
    OtherStoryListItem(
        item = createPreviewItem(0),
        modifier = Modifier.width(180.dp).background(ColorPalette.backgroundColor()),
    )
}

/**
 * Uses the same setup as the previous preview. Only the id passed to createPreviewItem differs.
 */
@Preview(showBackground = true, name = "他人主页-作品卡片-已生成", backgroundColor = 0xFF000000)
@Composable
fun OtherStoryListItemGeneratedPreview() {
    OtherStoryListItem(
        item = createPreviewItem(2),
        modifier = Modifier.width(180.dp).background(ColorPalette.backgroundColor()),
    )
}
