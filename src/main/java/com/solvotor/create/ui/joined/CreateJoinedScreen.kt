/*
 * Renders a refreshable, paged list of joined rooms as cards and wires it to a view model.
 * CreateJoinedScreenRoute gets CreateJoinedViewModel, collects its uiState and turns refresh,
 * load-more and an external refresh token into CreateJoinedEvent calls. CreateJoinedScreen is
 * stateless: it passes the state's basUiState and refreshLayoutState to the wrapper widgets and
 * reports list scroll depth to the caller. Each card shows a cover, heading, tags and member
 * avatars, with a StatusTag laid over the top end.
 */
package com.solvotor.create.ui.joined

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

import app.carousel.BasUiState
import app.carousel.renderState
import app.theme.ColorPalette

/**
 * Holds no state of its own except the list scroll state; data comes in through state and every
 * action goes out through the callbacks. Because of that, the preview and the route can both drive
 * it.
 */
@Composable
fun CreateJoinedScreen(
    state: CreateJoinedUiState,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (roomId: String, roomName: String) -> Unit = { _, _ -> },
    headerSpace: Dp = 0.dp,
    onScrollOffsetChanged: (Int) -> Unit = {}
) {
    // The one LazyListState is used by the LazyColumn, by RefreshLayout as contentScrollState and
    // by the offset reporter below, so all three see the same scroll position.
    val listState = rememberLazyListState()
    // Keyed on listState, so the collector starts once and keeps running across recompositions. It
    // emits only when the computed value changes. For example, at index 0 with a 40px offset it
    // reports 40; once index 2 is first it reports Int.MAX_VALUE, and scrolling deeper sends
    // nothing more.
    LaunchedEffect(listState) {
        // Once the first item has scrolled out of view the offset is reported as saturated.
        snapshotFlow {
            // While the first item is still visible, the raw pixel offset is reported, such as 0
            // at the top.
            if (listState.firstVisibleItemIndex > 0) {
                Int.MAX_VALUE
            } else {
                listState.firstVisibleItemScrollOffset
            }
        }.collect { offset -> onScrollOffsetChanged(offset) }
    }
    // The list is passed as the content lambda of renderState on basUiState, so that extension
    // decides how the list sits inside the loading state.
    state.basUiState.renderState(modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent), content = {
            RefreshLayout(
                modifier = Modifier.fillMaxSize(),
                state = state.refreshLayoutState,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                contentScrollState = listState,
                content = {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = dimensionResource(R.dimen.dp_16),
                            top = headerSpace + dimensionResource(R.dimen.dp_12),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_12)
                        ),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                    ) {
                        // The top content padding adds headerSpace to the usual gap, so the first
                        // card starts below a header the caller overlays. For example, headerSpace
                        // of 56.dp gives 56.dp plus dp_12 on top.
                        items(state.items) { item ->
                            val itemClick = remember(onItemClick, item) {
                                { onItemClick(item.roomId, item.storyId) }
                            }
                            // The click lambda is remembered with onItemClick and item as keys, so
                            // the card gets the same lambda instance across recompositions until
                            // either key changes.
                            JoinedRoomItemCard(item = item, onClick = itemClick)
                        }
                    }
                },
            )
        })
}

/**
 * Draws one room card of fixed height dp_110. It is a Box, so the StatusTag can be laid over the
 * Row content at the top end corner.
 */
@Composable
private fun JoinedRoomItemCard(
    item: JoinedRoomItem,
    onClick: () -> Unit = {}
) {
    // The gradient is built again on each recomposition of the card.
    val borderBrush = Brush.horizontalGradient(
        listOf(
            Color(0xFF00A650EF),
            Color(0xFF478C86F4),
            Color(0xFFFF73D8F5)
        )
    )
    // The same rounded shape is used for border, background and clip. Clip comes before clickable,
    // so the click ripple stays inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_110))
            .border(
                dimensionResource(R.dimen.dp_1),
                borderBrush,
                RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .background(ColorPalette.cardBackground, RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(R.dimen.dp_12))
        ) {
            RoundedImage(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_72))
                    .height(dimensionResource(R.dimen.dp_94)),
                imageUrl = item.coverImage,
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = dimensionResource(R.dimen.dp_6),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
            // SpaceBetween places the heading and tag block at the top of the remaining space and
            // the avatar row at the bottom.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    // The extra end padding of 35.dp plus dp_4 keeps room beside the heading, so
                    // two-line titles stop short of the StatusTag drawn in the card's top end
                    // corner.
                    Text(
                        text = item.heading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 35.dp + dimensionResource(R.dimen.dp_4)),
                        color = ColorPalette.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                    Text(
                        text = item.tagList,
                        color = ColorPalette.textSecondary,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The row shows one avatar per entry in members, with no cap, followed by a dp_4
                // spacer.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    item.members.forEachIndexed { _, member ->
                        val avatarUrl = member.avatar?.trim() ?: ""
                        // A null avatar becomes an empty string rather than null. The placeholder
                        // and errorRes drawable is the default head image.
                        RoundedImage(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_20))
                                .clip(CircleShape)
                                .border(dimensionResource(R.dimen.dp_1), Color(0xFF333333), CircleShape),
                            imageUrl = avatarUrl,
                            placeholderRes = R.drawable.ic_default_head,
                            cornerRadius = dimensionResource(R.dimen.dp_20),
                            contentScale = ContentScale.Crop,
                            contentDescription = null,
                            errorRes = R.drawable.ic_default_head)
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    }
                }
            }
        }
        StatusTag(
            status = item.roomStatus,
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}

/**
 * Chooses a label, background drawable and text color for the room status. The tag sizes itself to
 * its padded text.
 */
@Composable
private fun StatusTag(
    status: RoomStatus,
    modifier: Modifier = Modifier
) {
    // The when is used as an expression with no else branch, so every RoomStatus value needs its
    // own branch or the code will not compile.
    val (label, backgroundRes, textColor) = when (status) {
        RoomStatus.CREATED_BY_ME -> Triple("我创建的", R.drawable.ic_create_bg_one, ColorPalette.tagCreatedByMe)
        RoomStatus.CO_CREATING -> Triple("共创中", R.drawable.ic_create_bg_two, ColorPalette.tagCoCreating)
        RoomStatus.AUDITING -> Triple("审核中", R.drawable.ic_create_bg_three, ColorPalette.textPrimary)
    }
    Box(
        modifier = modifier.background(
            Color.Transparent,
            RoundedCornerShape(bottomStart = dimensionResource(R.dimen.dp_12))
        )
    ) {
        // matchParentSize makes the background image take the Box size set by the padded Text, and
        // FillBounds stretches the drawable to fit. The clip rounds only the bottom-start corner.
        Image(
            painter = painterResource(backgroundRes),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(bottomStart = dimensionResource(R.dimen.dp_12))),
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = label,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_4),
                end = dimensionResource(R.dimen.dp_10),
                bottom = dimensionResource(R.dimen.dp_3)
            ),
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows two sample rooms with empty covers and no members, using the default BasUiState and
 * default no-op callbacks.
 */
@Composable
@Preview
fun CreateJoinedScreenPreview() {
    val demoList = listOf(
        JoinedRoomItem(
            id = "1",
            storyId = "1",
            title = "南风治愈了我",
            coverUrl = "",
            tags = "青春校园 · 角色塑造",
            onlineMembers = emptyList(),
            status = RoomStatus.CREATED_BY_ME
        ),
        JoinedRoomItem(
            id = "2",
            storyId = "2",
            title = "星际迷航：深空九号",
            coverUrl = "",
            tags = "科幻 · 剧情探索",
            onlineMembers = emptyList(),
            status = RoomStatus.CO_CREATING
        )
    )
    CreateJoinedScreen(state = CreateJoinedUiState(items = demoList, basUiState = BasUiState.DefaultBasUiState))
}

/**
 * Connects the stateless screen to CreateJoinedViewModel. Raising refreshToken from the caller
 * forces a reload, without the caller needing to hold the view model.
 */
@Composable
fun CreateJoinedScreenRoute(
    refreshToken: Int = 0,
    onItemClick: (roomId: String, roomName: String) -> Unit = { _, _ -> },
    headerSpace: Dp = 0.dp,
    onScrollOffsetChanged: (Int) -> Unit = {}
) {
    // Fails at once with a clear message if the composition provides no ViewModelStoreOwner,
    // instead of failing later inside viewModel().
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Uses the owner's default creation extras when it provides them, otherwise
    // CreationExtras.Empty.
    val creationExtras = (owner as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    val viewModel: CreateJoinedViewModel = viewModel(
        viewModelStoreOwner = owner,
        extras = creationExtras
    )
    // collectAsStateWithLifecycle collects uiState only while the lifecycle is at least STARTED,
    // then recomposes the screen with each new value.
    val stateValue by viewModel.uiState.collectAsStateWithLifecycle()
    // The effect restarts each time refreshToken changes. The greater-than-zero check skips the
    // default 0, so a token going 0 → 1 → 2 sends two refreshes. If the route first appears with a
    // token already above zero, it also refreshes on entry.
    LaunchedEffect(refreshToken) {
        if (refreshToken > 0) {
            viewModel.onEvent(CreateJoinedEvent.OnRefresh)
        }
    }
    CreateJoinedScreen(
        state = stateValue,
        onRefresh = { viewModel.onEvent(CreateJoinedEvent.OnRefresh) },
        onLoadMore = { viewModel.onEvent(CreateJoinedEvent.OnLoadMore) },
        onItemClick = onItemClick,
        headerSpace = headerSpace,
        onScrollOffsetChanged = onScrollOffsetChanged
    )
}
