/*
 * Renders the vote square screen and wires it to CreateVoteViewModel. The route collects the view
 * model's UI state and runs a one-time effect that calls dailySignIn and then hands voteEffects to
 * a RouteEventCollector, passing the context and three remembered state holders. CreateVoteScreen
 * itself holds no state: it draws a header and a refreshable list from the state and reports
 * actions through callbacks, which the route forwards to the view model or turns into activity
 * launches. The vote dialog shows while showVote is true and voteItem is non-null, and its
 * get-more action swaps it for the cards dialog.
 */
package com.solvotor.create.ui.vote

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.carousel.BaseView
import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.resource.R
import com.solvotor.ui.web.WebViewActivity
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * 作品广场（投票广场）：轮播图、我的投票入口与作品列表，进入时每日签到一次；投票前先检查阅读时长。
 */
@Composable
fun CreateVoteScreenRoute(showBack: Boolean = false) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so recomposition and
    // configuration changes reuse the same view model.
    val viewModel: CreateVoteViewModel = viewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // These are passed to RouteEventCollector as MutableState objects, so the collector holds the
    // same holders that the dialog condition below reads.
    val voteItem = remember { mutableStateOf<VoteSquareItem?>(null) }
    val emojiIndex = remember { mutableStateOf(0) }
    val showVote = remember { mutableStateOf(false) }
    // showGetMore stays local: the vote dialog's get-more callback sets it and the cards dialog's
    // dismiss clears it.
    var showGetMore by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once per entry into composition. Sign-in is called first, and
    // collect then suspends for the life of the effect, so anything placed after it in the block
    // would never run.
    LaunchedEffect(Unit) {
        viewModel.dailySignIn()
        viewModel.voteEffects.collect(RouteEventCollector<VoteEffect>(context, voteItem, emojiIndex, showVote))
    }
    // onBack does nothing when the context is not an Activity. For banners, orEmpty turns a null
    // targetUrl into empty text, and blank URLs are ignored.
    CreateVoteScreen(
        uiState = uiState,
        showBack = showBack,
        onBack = { (context as? Activity)?.finish() },
        onRefresh = { viewModel.onEvent(VoteEvent.OnRefresh) },
        onLoadMore = { viewModel.onEvent(VoteEvent.OnLoadMore) },
        onBannerClick = { banner ->
            val url = banner.targetUrl.orEmpty()
            if (url.isNotBlank()) WebViewActivity.launchUrl(context, url, banner.title)
        },
        onVote = { item, index -> viewModel.checkRoomThenNavigate(item, index) },
        onItemClick = { item -> VoteDetailActivity.start(context, item.storyId, item.id, item.type, item.title) },
    )
    // Reading voteItem once into a local lets the null check smart-cast pending for the dialog
    // arguments.
    val pending = voteItem.value
    if (showVote.value && pending != null) {
        // Every callback clears showVote first, so the dialog leaves composition before OnVote is
        // sent or the cards dialog opens.
        showVoteDialog(
            pending.id,
            uiState.voteCardBalance,
            1,
            { showVote.value = false },
            { roomId, count ->
                showVote.value = false
                viewModel.onEvent(VoteEvent.OnVote(roomId, count))
            },
            {
                showVote.value = false
                // Because showVote was just cleared, this path never shows both dialogs at once.
                showGetMore = true
            }
        )
    }
    if (showGetMore) {
        // The refresh callback re-fetches the balance, which reaches both this dialog and the
        // header through uiState.
        showGetMoreCardsDialog(
            uiState.voteCardBalance,
            uiState.dailyTaskItems,
            { showGetMore = false },
            { viewModel.fetchVoteCardBalance() },
            null,
            null
        )
    }
}

/**
 * Takes all data from uiState and reports every action through its callbacks, so previews and the
 * route can drive it the same way.
 */
@Composable
fun CreateVoteScreen(
    uiState: CreateVoteSquareUiState,
    showBack: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onBannerClick: (BannerRespVO) -> Unit,
    onVote: (VoteSquareItem, Int) -> Unit,
    onItemClick: (VoteSquareItem) -> Unit,
) {
    // One list state is shared by RefreshLayout and LazyColumn, so both work from the same scroll
    // position.
    val listState = rememberLazyListState()
    // The background comes before statusBarsPadding, so the dark color extends under the status
    // bar while the content is inset below it.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF0D0520)).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showBack) {
                Text("返回", color = Color.White, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onBack))
            }
            // Two equal-weight spacers split the free width, which centers the title between the
            // optional back label and the balance text.
            Spacer(Modifier.weight(1f))
            Text("作品广场", color = Color.White, fontSize = 17.sp)
            Spacer(Modifier.weight(1f))
            Text("投票卡 ${uiState.voteCardBalance}", color = Color(0xFFB0B0B8), fontSize = 12.sp)
        }
        // weight(1f) gives BaseView all the height left below the 44dp header.
        BaseView(
            state = uiState.basUiState,
            modifier = Modifier.weight(1f),
            content = {
                RefreshLayout(
                    modifier = Modifier.fillMaxSize(),
                    state = uiState.refreshLayoutState,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    contentScrollState = listState,
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(bottom = 16.dp),
                    ) {
                        // Entries are ordered as banner (only when banners exist), then header,
                        // then the empty placeholder (only when there are no items), then the
                        // cards. For example, no banners and 3 items gives 4 entries.
                        if (uiState.banners.isNotEmpty()) {
                            item { with(BannerItemContent(uiState, onBannerClick)) { Content() } }
                        }
                        item { MyVoteHeaderItem.instance(this) }
                        if (uiState.items.isEmpty()) {
                            item { EmptyVoteItem.instance(this) }
                        }
                        // Rows are keyed by index alone, so IndexedItemContent receives the whole
                        // list and the index it should render.
                        items(uiState.items.size) { index ->
                            with(IndexedItemContent(uiState.items, uiState, onVote, {}, onVote, onItemClick)) { Content(index) }
                        }
                    }
                }
            },
        )
    }
}

/**
 * 轮播图：一页一张，点击回调该 Banner。
 */
@Composable
fun LazyItemScope.bannerList(banners: List<BannerRespVO>, onBannerClick: (BannerRespVO) -> Unit) {
    // The pageCount lambda reads banners.size, so the pager follows the current list length.
    val pagerState = rememberPagerState(pageCount = { banners.size })
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().height(140.dp).padding(horizontal = 16.dp),
        pageSpacing = 8.dp,
    ) { page ->
        val banner = banners[page]
        // The default cover serves both while the image loads and when loading fails.
        RoundedImage(
            modifier = Modifier.fillMaxSize().clickable { onBannerClick(banner) },
            imageUrl = banner.imageUrl,
            cornerRadius = 10.dp,
            placeholderRes = R.drawable.ic_cover_default,
            errorRes = R.drawable.ic_cover_default,
            contentDescription = banner.title,
        )
    }
}

/**
 * 广场作品卡片：封面、排名、标题、标签、热度与票数；“投票”先检查阅读时长再弹投票框。
 */
@Composable
fun VoteListItem(
    item: VoteSquareItem,
    votePoints: Int,
    onVote: (VoteSquareItem, Int) -> Unit,
    onPick: (Int) -> Unit,
    onSecond: (VoteSquareItem, Int) -> Unit,
    onItemClick: () -> Unit,
) {
    // The modifier order matters. The outer padding stays outside the click area, the ripple is
    // clipped to the rounded card, and the inner 12dp padding counts as clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF1F1A33))
            .clickable(onClick = onItemClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 28dp width keeps covers and titles lined up whether the rank has one digit or
        // two.
        Text("${item.rank}", color = Color(0xFFFFC94D), fontSize = 18.sp, modifier = Modifier.width(28.dp))
        RoundedImage(
            modifier = Modifier.size(width = 60.dp, height = 80.dp),
            imageUrl = item.storyCover,
            cornerRadius = 6.dp,
            placeholderRes = R.drawable.ic_cover_default,
            errorRes = R.drawable.ic_cover_default,
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) takes the leftover width, which keeps the vote label pinned at the end while
        // long text is cut to one line.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.title, color = Color.White, fontSize = 15.sp, maxLines = 1)
            // An empty tag list gives an empty line here.
            Text(item.storyTags.joinToString(" · "), color = Color(0xFFB0B0B8), fontSize = 12.sp, maxLines = 1)
            Text("热度 ${item.heats}  票数 ${item.votes}", color = Color(0xFF808088), fontSize = 12.sp)
        }
        // The label depends on userHasVoted, but the click always calls onVote with 0. This inner
        // clickable takes the tap, so the row's onItemClick does not fire for it.
        Text(
            if (item.userHasVoted) "再投" else "投票",
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFF7B61FF))
                .clickable { onVote(item, 0) }
                .padding(horizontal = 14.dp, vertical = 6.dp)
        )
    }
}
