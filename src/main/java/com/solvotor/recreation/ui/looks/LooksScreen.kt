/*
 * Builds a screen with a gradient backdrop, a top bar holding a back button and two gender tabs,
 * and a refreshable, pageable list of MediaAlbum entries. All data arrives in one LooksUiState,
 * and every user action leaves through a callback, so the caller owns selection, refresh and
 * paging. The only state kept here is the list scroll position, which LooksScreen creates and
 * hands to both the refresh wrapper and the LazyColumn. The preview functions feed
 * createSampleItems output through the same composables.
 */
package com.solvotor.recreation.ui.looks

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RecreationDarkGradientBackground
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt
import com.solvotor.ui.widget.looks.LooksUserItem

import app.carousel.BasUiState

import media.MediaAlbum

private val backgroundColor = Color(0xFF3C0A7C)
private val borderColor = Color(0xFF643DAF)
/**
 * Width-to-height ratio given to aspectRatio on each gender tab, so tab height is width divided by
 * this value; a tab 131dp wide is laid out about 70dp tall.
 */
private const val imageAspectRatio = 1.8714286f

/**
 * Wraps the shared dark gradient so LooksScreen can place it as the bottom layer of its Box.
 */
@Composable
fun LooksPageBackground(modifier: Modifier = Modifier) {
    RecreationDarkGradientBackground(modifier = modifier)
}

@Composable
fun LooksScreen(
    uiState: LooksUiState,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onGenderSelected: (LooksGender) -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (MediaAlbum) -> Unit = {},
    onItemIndexClick: (MediaAlbum, Int) -> Unit = { _, _ -> },
    onItemLongClick: (MediaAlbum) -> Unit = {},
) {
    // Remembered across recompositions so scrolling survives updates to uiState. The same instance
    // goes to RefreshLayoutExt and LooksUserList so both act on one scroll position; creating
    // separate states would split them.
    val listState = rememberLazyListState()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Emitted first in the Box, so it is drawn beneath the column that follows.
        LooksPageBackground()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top bar only reports a tapped gender. The highlighted tab changes only when the
            // caller sends back a new uiState.selectedGender.
            LooksTopBar(
                selectedGender = uiState.selectedGender,
                onBackClick = onBackClick,
                onGenderSelected = onGenderSelected,
            )

            // Arguments are positional, so their order must match RefreshLayoutExt's parameter
            // order. weight(1f) gives the list all height left under the top bar, and the bottom
            // padding keeps the last item off the screen edge.
            RefreshLayoutExt(
                uiState.listViewState,
                uiState.requestState,
                onRefresh,
                onLoadMore,
                listState,
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.dp_32)),
            ) {
                LooksUserList(
                    list = uiState.items,
                    state = listState,
                    onItemClick = onItemClick,
                    onItemIndexClick = onItemIndexClick,
                    onItemLongClick = onItemLongClick,
                )
            }
        }
    }
}

/**
 * Renders the full screen with sample items, the default list UI state and an idle refresh state,
 * with no real callbacks.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun LooksScreenPreview() {
    LooksScreen(
        uiState = LooksUiState(
            items = createSampleItems(),
            listViewState = BasUiState.DefaultBasUiState,
            requestState = ListState.RefreshState.RefreshIdle,
        ),
    )
}

@Composable
fun LooksTopBar(
    selectedGender: LooksGender,
    onBackClick: () -> Unit,
    onGenderSelected: (LooksGender) -> Unit,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding comes before padding, so the fixed insets are added below the status bar
    // height rather than overlapping it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_24),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12),
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))
        // Modifier order matters here. offset moves the drawn button up 3dp without changing the
        // row's measured layout. clip runs before background so the fill follows the rounded
        // shape. The border reuses the same shape so its outline matches the clip.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_48))
                .offset(y = -dimensionResource(R.dimen.dp_3))
                .clip(shape)
                .background(backgroundColor)
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = shape,
                )
                .debouncedClick(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                painter = painterResource(id = R.drawable.ic_back_white),
                contentDescription = "返回",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                tint = Color.Unspecified,
            )
        }

        // Each tab compares selectedGender with its own value, so at most one of the two tabs
        // shows its selected drawable. Both tabs take weight(1f) and split the width left after
        // the 48dp button and spacing.
        LooksGenderTab(
            gender = LooksGender.Female,
            selectedRes = R.drawable.ic_girl_looks_selected,
            unselectedRes = R.drawable.ic_girl_looks_unselected,
            selected = selectedGender == LooksGender.Female,
            onClick = { onGenderSelected(LooksGender.Female) },
            modifier = Modifier.weight(1f),
        )
        LooksGenderTab(
            gender = LooksGender.Male,
            selectedRes = R.drawable.ic_boy_looks_selected,
            unselectedRes = R.drawable.ic_boy_looks_unselected,
            selected = selectedGender == LooksGender.Male,
            onClick = { onGenderSelected(LooksGender.Male) },
            modifier = Modifier.weight(1f),
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun LooksTopBarPreview() {
    LooksTopBar(
        selectedGender = LooksGender.Female,
        onBackClick = {},
        onGenderSelected = {},
    )
}

/**
 * Previews one list entry. first() needs createSampleItems to return at least one item, or it
 * throws.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun LooksUserItemPreview() {
    LooksUserItem(
        item = createSampleItems(count = 1).first(),
        onUserHeaderClick = {},
        onAlbumClick = {},
        onDetailClick = {},
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
    )
}

@Composable
private fun LooksUserList(
    list: List<MediaAlbum>,
    state: LazyListState,
    onItemClick: (MediaAlbum) -> Unit,
    onItemIndexClick: (MediaAlbum, Int) -> Unit,
    onItemLongClick: (MediaAlbum) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(
            top = dimensionResource(id = R.dimen.dp_8),
            bottom = dimensionResource(id = R.dimen.dp_16),
        ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_24)),
    ) {
        // Items are keyed by userId so rows keep their identity across refresh and load-more.
        // LazyColumn rejects duplicate keys, so two albums with the same userId in one list would
        // fail at runtime. The index is unused, and album positions come from LooksUserItem's own
        // callback.
        itemsIndexed(list, key = { _, item -> item.userId }) { _, item ->
            LooksUserItem(
                item = item,
                onUserHeaderClick = { onItemClick(item) },
                onAlbumClick = { position -> onItemIndexClick(item, position) },
                onDetailClick = { onItemLongClick(item) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The drawable is picked by selected, while gender only chooses the content description.
 */
@Composable
private fun LooksGenderTab(
    gender: LooksGender,
    selectedRes: Int,
    unselectedRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // ContentScale.Fit scales the whole drawable to fit inside the aspect-ratio box without
    // cropping.
    Image(
        painter = painterResource(id = if (selected) selectedRes else unselectedRes),
        contentDescription = if (gender == LooksGender.Female) "女颜值" else "男颜值",
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(imageAspectRatio)
            .debouncedClick(onClick = onClick),
        contentScale = ContentScale.Fit,
    )
}
