/*
 * Two composables build parts of a search screen. SearchSectionCard wraps caller content in a
 * rounded card with a bold title. When showMore is true, it adds a clickable footer row with a
 * label and arrow that calls onClick. SearchLoadMoreTab shows either an empty-state view or a
 * LazyColumn, depending only on whether list is empty. The lazy branch passes list, state,
 * onLoadMore and itemContent unchanged to addSearchItems. Nothing here holds state, and every size
 * comes from a dimension resource and every color from ColorPalette.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickableCard
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.ListState
import app.theme.ColorPalette
import app.carousel.BasUiState
import uistate.renderState

// Search-screen section card and load-more list. The list items are rendered by
// LazyListScope.addSearchItems(list, state, onLoadMore, itemContent), declared elsewhere in this file.
@Composable
fun SearchSectionCard(
    title: String,
    onClick: () -> Unit,
    showMore: Boolean = true,
    content: @Composable () -> Unit
) {
    // BackgroundBox supplies the fill and corner radius, and the inner Column applies the padding,
    // so the background reaches the card's edges while the content sits inset by dp_12.
    BackgroundBox(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = ColorPalette.cardBackground(),
        cornerRadius = dimensionResource(id = R.dimen.dp_14)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.dp_12))
        ) {
            Text(
                text = title,
                color = ColorPalette.primaryText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // This nested column spaces only the caller's content children by dp_10, while the gap
            // under the title stays at the dp_12 set by the Spacer above.
            Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10))) {
                content()
            }
            // With showMore false, both the dp_20 spacer and the footer row are left out, so
            // onClick has no place in this card where it can be triggered.
            if (showMore) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
                // clickableCard sits on the full-width row, so the whole row is the click target,
                // not only the label or the arrow.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableCard(onClick = onClick),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "查看更多", color = ColorPalette.secondaryText(), fontSize = 14.sp)
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_2)))
                    Image(
                        painter = painterResource(id = R.drawable.ic_small_gray_right_arrow),
                        contentDescription = "more",
                        modifier = Modifier.size(dimensionResource(id = R.dimen.dp_14))
                    )
                }
            }
        }
    }
}

@Composable
fun <T> SearchLoadMoreTab(
    modifier: Modifier,
    list: List<T>,
    state: ListState,
    onLoadMore: () -> Unit,
    itemContent: @Composable (T) -> Unit
) {
    // Because this check runs before the LazyColumn, an empty list never reaches addSearchItems,
    // and state and onLoadMore go unused, so the empty view cannot request more data.
    if (list.isEmpty()) {
        // 列表为空时，展示无更多数据的空态
        BasUiState.EmptyState("没有更多数据～").renderState(
            modifier = modifier.fillMaxWidth(),
            emptyContent = {
                Text(
                    text = "没有更多数据～",
                    color = ColorPalette.secondaryText(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            },
            noMoreContent = {
                Text(
                    text = "没有更多数据～",
                    color = ColorPalette.secondaryText(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.dp_10))
                )
            }
        )
        // Returning here makes the empty view and the LazyColumn mutually exclusive in a single
        // composition.
        return
    }
    // Both branches take the caller's modifier and add fillMaxWidth, so either one fills the same
    // slot in the parent layout.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10))
    ) {
        // 列表项交给 addSearchItems 渲染
        addSearchItems(list = list, state = state, onLoadMore = onLoadMore, itemContent = itemContent)
    }
}
