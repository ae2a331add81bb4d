/*
 * Renders the home feed. renderState chooses between empty, error and content, and the content is
 * a pull-to-refresh layout wrapping a vertical pager of HomeRecommendCard pages. The list, play
 * state and cursor all come from the caller, and gestures go back only through callbacks. Three
 * effects keep pager and caller in step: settled pages go to the swipe collector, currentIndex
 * scrolls the pager, and switching sound on replays the card in view. Each card stacks a cover, a
 * dark gradient, a text block and a right-hand column of HomeCardAction buttons.
 */
package com.solvotor.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.carousel.DefaultNetworkErrorView
import app.carousel.renderState
import coil.compose.AsyncImage
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.home.viewmodel.HomeUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.PullRefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.rememberRefreshLayoutState

/**
 * The home feed: one full-screen card per recommended role or story in a vertical pager under
 * pull-to-refresh. Settling on a card hands it to [onPlayUserClick] (its voice plays when auto-play
 * is on) and, with three or fewer cards left, asks for the next page through [onLoginClick].
 */
@Composable
fun HomeScreen(
    state: HomeUiState,
    isPlaying: Boolean,
    selectedPlayId: Long?,
    isUserRefreshing: Boolean,
    isBlinking: Boolean,
    onLoginClick: () -> Unit,
    onRetry: () -> Unit,
    onPlayUserClick: (UserRecommendVO) -> Unit,
    currentIndex: Int?,
    onResetInput: () -> Unit,
    onCreateClick: (UserRecommendVO) -> Unit,
    onSearchClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onDetailClick: (UserRecommendVO) -> Unit,
    onChatClick: (UserRecommendVO) -> Unit,
    onRoleClick: (UserRecommendVO) -> Unit,
    onCommand: () -> Unit,
) {
    val list = state.recommendList
    // Remembered at the screen level rather than inside the content lambda, so the refresh state
    // persists while renderState switches between empty, error and content.
    val refreshState = rememberRefreshLayoutState()
    // A pull started by the user ends when the view model reports the refresh as done.
    LaunchedEffect(isUserRefreshing) {
        // The effect also runs on first composition while the flag is already false. A refresh
        // ends as successful only when the state carries no error message.
        if (!isUserRefreshing) refreshState.finishRefresh(state.errorMessage == null)
    }
    // The error view reuses onRetry by copying it into the error value, so its retry button and
    // pull-to-refresh trigger the same reload.
    state.basUiState.renderState(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        emptyContent = { HomeEmptyContent(onCommand, onSearchClick) },
        errorContent = { error -> DefaultNetworkErrorView(error.copy(onRetry = onRetry)) },
        content = {
            PullRefreshLayout(
                modifier = Modifier.fillMaxSize(),
                state = refreshState,
                pullDownContent = HomeComposableSingletons.pullRefreshContentLambda,
                onRefresh = {
                    onResetInput()
                    onRetry()
                },
            ) {
                // The page count is read from the current list size.
                val pagerState = rememberPagerState { list.size }
                // Each argument is wrapped in rememberUpdatedState, so the long-running collection
                // below always sees the latest list, callbacks and hasMoreData without being
                // restarted.
                val swipeCollector = VerticalSwipeCollector(
                    rememberUpdatedState(list),
                    rememberUpdatedState(onPlayUserClick),
                    rememberUpdatedState(list.size),
                    rememberUpdatedState(state.hasMoreData),
                    rememberUpdatedState(onLoginClick),
                )
                // Keyed on pagerState, so the collection starts once per pager. snapshotFlow emits
                // only when settledPage changes, and its first emission is the starting page, so
                // the first card is reported as well.
                LaunchedEffect(pagerState) {
                    snapshotFlow { pagerState.settledPage }.collect(swipeCollector)
                }
                // The view model moves the cursor when it inserts or removes a card.
                LaunchedEffect(currentIndex, list.size) {
                    // A null cursor means no move is requested.
                    val target = currentIndex ?: return@LaunchedEffect
                    // The bounds check skips a cursor that points past the current list. Because
                    // list.size is also a key, the move is retried when the list grows: for
                    // example, currentIndex 5 does nothing on a four-card list and scrolls once a
                    // sixth card arrives. scrollToPage jumps without animation.
                    if (target in list.indices && target != pagerState.currentPage) {
                        pagerState.scrollToPage(target)
                    }
                }
                // Turning the sound on plays the card in view.
                LaunchedEffect(isPlaying) {
                    // Reads the settled page, not the current one, so a card still mid-swipe is
                    // not played. getOrNull makes an empty list a no-op. This also runs on first
                    // composition if sound is already on.
                    if (isPlaying) list.getOrNull(pagerState.settledPage)?.let(onPlayUserClick)
                }
                // Keys combine type and id, so a role and a story that share an id stay separate
                // pages. The index is used only when the page falls outside the list.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    key = { page -> list.getOrNull(page)?.let { "${it.type}_${it.id}" } ?: page },
                ) { page ->
                    val item = list[page]
                    // With sound on and no selected id, every card shows sound on; otherwise only
                    // the card whose id matches does. For example, with selectedPlayId 7 only the
                    // card with id 7 shows 声音开. Only the id is compared, not the type.
                    HomeRecommendCard(
                        item = item,
                        soundOn = isPlaying && (selectedPlayId == null || selectedPlayId == item.id),
                        isBlinking = isBlinking,
                        onCreateClick = onCreateClick,
                        onRefreshClick = onRefreshClick,
                        onDetailClick = onDetailClick,
                        onChatClick = onChatClick,
                        onRoleClick = onRoleClick,
                    )
                }
            }
        },
    )
}

/**
 * Draws one full-screen card as layers in Box order. The cover is cropped to fill, then a gradient
 * darkens toward the bottom so white text stays legible. The text block leaves 80dp at the end so
 * it clears the action column drawn on top at the bottom-right. The author row and the 详情 action
 * both open the detail page.
 */
@Composable
private fun HomeRecommendCard(
    item: UserRecommendVO,
    soundOn: Boolean,
    isBlinking: Boolean,
    onCreateClick: (UserRecommendVO) -> Unit,
    onRefreshClick: () -> Unit,
    onDetailClick: (UserRecommendVO) -> Unit,
    onChatClick: (UserRecommendVO) -> Unit,
    onRoleClick: (UserRecommendVO) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The default cover drawable shows while the image loads and whenever loading fails.
        AsyncImage(
            model = item.cover,
            contentDescription = item.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.ic_cover_default),
            error = painterResource(R.drawable.ic_cover_default),
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC000000)))),
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_80),
                    bottom = dimensionResource(R.dimen.dp_24),
                ),
        ) {
            // Tapping the author row opens the same detail page as the 详情 action.
            Row(
                modifier = Modifier.debouncedClick { onDetailClick(item) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RoundedImage(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                    imageUrl = item.avatar,
                    cornerRadius = dimensionResource(R.dimen.dp_12),
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(text = item.nickname.orEmpty(), color = Color.White, fontSize = 14.sp, maxLines = 1)
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
            // Stories (type 2) carry their title in book brackets, roles their plain name.
            Text(
                text = if (item.type == 2) "《${item.name.orEmpty()}》" else item.name.orEmpty(),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The remark wins whenever it is non-null; an empty non-null remark shows empty text
            // rather than the prologue.
            Text(
                text = item.remark ?: item.prologue.orEmpty(),
                color = Color(0xFFE0E0E0),
                fontSize = 14.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
            // A missing view count shows as 0.
            Text(text = "${item.views ?: 0} 浏览", color = Color(0xFFBDBDBD), fontSize = 12.sp)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_22)))
                    .background(Color(0xFF8C86F4))
                    .debouncedClick { onChatClick(item) },
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "开始聊天", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_90)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_20)),
        ) {
            // A null isCollect shows the uncollected icon. The label shows the collect count only
            // when it is above zero, and 收藏 otherwise.
            HomeCardAction(
                icon = if (item.isCollect == true) R.drawable.ic_collect else R.drawable.ic_uncollect,
                label = if ((item.collects ?: 0) > 0) "${item.collects}" else "收藏",
                onClick = { onRoleClick(item) },
            )
            HomeCardAction(icon = R.drawable.ic_home_introduce, label = "详情", onClick = { onDetailClick(item) })
            // Only stories that allow it can open a party room.
            if (item.allowOpen == 1) {
                HomeCardAction(icon = R.drawable.ic_co_home_edit, label = "创建", onClick = { onCreateClick(item) })
            }
            // The icon and label follow the soundOn value computed for this card. Blinking only
            // lowers the alpha to 0.6, and the tap goes to onRefreshClick.
            HomeCardAction(
                icon = if (soundOn) R.drawable.ic_ai_helper_volume else R.drawable.ic_ai_helper_volume_silence,
                label = if (soundOn) "声音开" else "声音关",
                onClick = onRefreshClick,
                modifier = Modifier.alpha(if (isBlinking) 0.6f else 1f),
            )
        }
    }
}

/**
 * An icon over a label, tappable as one debounced unit. The label doubles as the icon's content
 * description. The caller's modifier is applied first, so effects such as alpha cover the whole
 * column.
 */
@Composable
private fun HomeCardAction(icon: Int, label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.debouncedClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_32)),
        )
        Text(text = label, color = Color.White, fontSize = 12.sp)
    }
}

/**
 * Two centred tap targets: a full-width strip that calls onCommand and a rounded translucent pill
 * that calls onSearchClick. Their contents come from HomeComposableSingletons lambdas.
 */
@Composable
private fun HomeEmptyContent(onCommand: () -> Unit, onSearchClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_44))
                .debouncedClick(onClick = onCommand),
            content = HomeComposableSingletons.backgroundTextLambda,
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))
        Box(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.dp_24))
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_40))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                .background(Color(0x33FFFFFF))
                .debouncedClick(onClick = onSearchClick),
            content = HomeComposableSingletons.searchRowLambda,
        )
    }
}
