/*
 * Renders a user profile page as one refreshable lazy list made of a measured header, a sticky tab
 * bar and a pager of works, with a transparent title bar, an action sheet and two confirm dialogs
 * layered above it. The header and tab bar report their height and offset back into local state.
 * Several derived values turn that state into a 0 to 1 scroll progress and a collapse offset,
 * which the works content consumes. Tab selection is kept in step both ways between the pager and
 * the view model state through intents, except while isHudShown is true. One-off effects from the
 * view model become toasts or calls to the navigation callbacks.
 */
package com.solvotor.personal.ui

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.solvotor.personal.ui.component.PersonalPageBackground
import com.solvotor.personal.ui.component.pageToSubTab
import com.solvotor.personal.ui.component.pageToTab
import com.solvotor.personal.ui.component.tabToPage
import com.solvotor.resource.R
import com.solvotor.ui.ext.StatusBarEffect
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.ActionSheet
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.rememberVisibilityState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import entry.CreateEntry
import entry.PersonalEntry
import entry.RecreationEntry
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.theme.Dimens
import uistate.ContentState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OtherPersonalScreen(
    viewModel: OtherPersonalVM,
    createEntry: CreateEntry,
    recreationEntry: RecreationEntry,
    personalEntry: PersonalEntry,
    parentNavController: NavController? = null,
    onOpenReport: (String) -> Unit = {},
    onNavigateToChat: (Int, String, String) -> Unit = { _, _, _ -> },
    onNavigateToMediaPreview: (List<MediaItem2>, Int) -> Unit = { _, _ -> },
    onNavigateToPersonalImages: (Long) -> Unit = {},
    onBack: () -> Unit = {}
) {
    Log.d("OtherPersonalScreen", "OtherPersonalScreen viewModel: $viewModel")

    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    StatusBarEffect(0, false)
    // Id of the work waiting for delete confirmation; null means the delete dialog is hidden, and
    // any non-null value shows it.
    val openActionMenuWorkId = remember { mutableStateOf<Int?>(null) }
    val blacklistDialogVisible = remember { mutableStateOf(false) }
    val actionSheetSheetState = rememberVisibilityState(false)
    val worksListState = rememberLazyListState()
    val tagListState = rememberLazyListState()
    // Pixel scroll offset of the first visible list item, written from the nested scroll
    // connection and passed to the header on each recomposition.
    val worksListScrollOffset = remember { mutableFloatStateOf(0f) }
    // Header height in dp, written by the header's onHeightChanged callback; starts at 0.dp until
    // the first measurement arrives.
    val worksPageTanHI = remember { mutableStateOf(0.dp) }
    // Tab bar offset in dp, written by the tab bar's onOffsetChanged callback and used as the
    // numerator of both progress values.
    val worksPageTanHIOffset = remember { mutableStateOf(0.dp) }
    val panelMidPx = Dimens.getPanelHeight()
    // Height left below the status bar and the panel, matching the Spacer above the list. For
    // example, an 800dp screen with a 24dp status bar and a 56dp panel gives 720dp.
    val worksPageHeightShowTopUserHeadHeightDp = (
            configuration.screenHeightDp.dp -
                    WindowInsets.statusBars.asPaddingValues().calculateTopPadding() -
                    panelMidPx
            )

    // Keyed on the raw values so the derived state is rebuilt whenever the header height, tab
    // offset or visible height changes.
    val worksPageProgress by remember(
        worksPageTanHI.value, worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp) {
        derivedStateOf {
            // Header height beyond the visible height is removed from the slidable range. With
            // 720dp visible and a 820dp header, the gap is 100dp, the range is 620dp, and a 310dp
            // offset gives 0.5.
            val worksPageWorksGapFill =
                (worksPageTanHI.value - worksPageHeightShowTopUserHeadHeightDp).coerceAtLeast(0.dp)
            val worksPageSlidableHomeWorksListHeightTmp =
                worksPageHeightShowTopUserHeadHeightDp - worksPageWorksGapFill
            val progress = ((worksPageTanHIOffset.value ) / worksPageSlidableHomeWorksListHeightTmp )
            // Clamped so overscroll or a negative offset never leaves the 0 to 1 range the works
            // content expects.
            progress.coerceIn(0f, 1f)
        }
    }

    // Progress over the whole visible height, used when the works list is empty
    val worksPageEmptyProgress by remember(worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp) {
        // With a 720dp visible height, a 180dp tab offset gives 0.25; values past 720dp stay at 1.
        derivedStateOf {
            (worksPageTanHIOffset.value / worksPageHeightShowTopUserHeadHeightDp).coerceIn(0f, 1f)
        }
    }

    // Reads firstVisibleItemScrollOffset inside derivedStateOf, so the value updates as the list
    // scrolls even though worksListState itself is a stable key.
    val worksPageOffsetIndex = remember(worksListState, worksPageTanHI.value, density) {
        derivedStateOf {
            val safeScrollOffset = worksListState.firstVisibleItemScrollOffset
            // Header height minus the bars padding, in pixels, clamped at zero on the next line so
            // a short header adds nothing.
            val safeOffsetDifference = with(density) { (worksPageTanHI.value - Dimens.getBarsPadding()).toPx() }
            // At density 2, a 300dp header with 50dp bars padding gives 500px; adding a 40px item
            // scroll offset gives 540px, which becomes 270dp.
            val pxTmp = 0f+(if(safeOffsetDifference<0.0f) 0.0f else safeOffsetDifference)+safeScrollOffset

            with(density) {
                pxTmp.toDp()
            }
        }
    }

    val worksPageOffsetY by remember(worksPageTanHI.value, worksPageOffsetIndex.value) {
        derivedStateOf {
            // Adds the header height a second time on top of worksPageOffsetIndex, which already
            // includes it less the bars padding.
            worksPageTanHI.value + worksPageOffsetIndex.value
        }
    }

    val collapseBlend by remember(
        worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp, worksPageOffsetY) {
        derivedStateOf {
            // Sum of the tab bar offset and worksPageOffsetY, floored at 0.dp and passed to the
            // works content as collapseOffset.
            val collapsePx = worksPageTanHIOffset.value + worksPageOffsetY
            collapsePx.coerceAtLeast(0.dp)
        }
    }

    val pagerTargetPage = tabToPage(
        uiState.selectedTab,
        uiState.selectedSubTab,
    )
    // Starts on the page that matches the current tab and sub tab; later changes reach the pager
    // only through the LaunchedEffect below.
    val pagerState = rememberPagerState(initialPage = pagerTargetPage, pageCount = { personalPageCount() })


    val hudShowAt = uiState.isHudShown

    // Restarts when isHudShown flips. While it is true the collector is not started, so swipes do
    // not send SelectTab.
    LaunchedEffect(pagerState, hudShowAt) {
        if (uiState.isHudShown) return@LaunchedEffect
        // distinctUntilChanged sends one SelectTab per settled page, so a pager that stays put
        // does not resend the intent after recomposition.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect { page ->
                viewModel.sendIntent(
                    OtherPersonalContract.OtherPersonalIntent.SelectTab(pageToTab(page), pageToSubTab(page))
                )
            }
    }

    LaunchedEffect(uiState.selectedTab, uiState.selectedSubTab, uiState.isHudShown) {
        if (uiState.isHudShown) return@LaunchedEffect
        val targetInUi = tabToPage(uiState.selectedTab, uiState.selectedSubTab)
        // Skips the animation when the pager already sits on the target or a drag is running.
        // Without this, the state echoed back from the collector above would animate the pager
        // again and fight the user's swipe.
        if (targetInUi != pagerState.settledPage && !pagerState.isScrollInProgress) {
            pagerState.animateScrollToPage(targetInUi)
        }
    }

    // Carries the main tab index. While a swipe is in progress and isHudShown is false, it follows
    // the pager's target page, so the tab bar moves before the page settles.
    val pagerLinkSubTab =
        if (uiState.isHudShown || !pagerState.isScrollInProgress) {
            uiState.selectedTab
        } else {
            pageToTab(pagerState.targetPage)
        }

    // Carries the sub tab index. During a swipe it follows the target page only when the target's
    // main tab is 1; otherwise it keeps the stored sub tab.
    val pagerLinkMainTab =
        if (uiState.isHudShown || !pagerState.isScrollInProgress) {
            uiState.selectedSubTab
        } else {
            if (pagerLinkSubTab == 1) {
                pageToSubTab(pagerState.targetPage)
            } else {
                uiState.selectedSubTab
            }
        }

    // An empty, non-blacklisted works list uses the full-height progress, because no list height
    // is left to subtract.
    val displayFraction =
        if (!uiState.relation.isBlacklisted && uiState.worksState == ContentState.Empty) {
            worksPageEmptyProgress
        } else {
            worksPageProgress
        }

    // When the relation is blacklisted, both the header and the works area show the same
    // blacklisted content state instead of their own.
    val blacklistedState = blacklistedContentState()
    val headerContentState = if (uiState.relation.isBlacklisted) blacklistedState else uiState.headerState
    val worksContentState = if (!uiState.relation.isBlacklisted) uiState.worksState else blacklistedState

    val worksNestedScrollConnection = remember(worksListState) {
        object : NestedScrollConnection {
            /**
             * Records the first visible item offset after each scroll and returns Offset.Zero, so
             * it consumes nothing and scrolling still reaches the parents.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                worksListScrollOffset.floatValue = worksListState.firstVisibleItemScrollOffset.toFloat()
                return Offset.Zero
            }
        }
    }

    // Keyed on Unit, so there is one collector for the life of this composition. collectLatest
    // cancels the handling of an effect when a newer one arrives. Effects not matched here are
    // ignored.
    LaunchedEffect(Unit) {
        viewModel.effectFlow.collectLatest { effect ->
            when (effect) {
                is OtherPersonalContract.OtherPersonalEffect.ShowToast ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                is OtherPersonalContract.OtherPersonalEffect.NavigateToChat ->
                    onNavigateToChat(effect.userId, effect.nickname, effect.avatar)
                is OtherPersonalContract.OtherPersonalEffect.OpenReport ->
                    onOpenReport(effect.url)
                is OtherPersonalContract.OtherPersonalEffect.NavigateToMediaPreview ->
                    onNavigateToMediaPreview(effect.mediaList, effect.index)
                is OtherPersonalContract.OtherPersonalEffect.NavigateToPersonalImages ->
                    onNavigateToPersonalImages(effect.userId)
                else -> {}

            }
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()) {
        PersonalPageBackground()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(0F),
            verticalArrangement = Arrangement.Top
        ) {

            // Reserves the status bar inset plus the panel height, the same amount subtracted in
            // the visible height above, so the list starts below the title area.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(Dimens.getPanelHeight())
            )

            // Only pull-to-refresh is enabled; it calls refresh(true) on the load observer, and
            // onLoadMore does nothing because load more is off.
            RefreshLayout(
                modifier = Modifier
                    .fillMaxSize(),
                refreshLayoutState = uiState.refreshLayoutState,
                refreshEnable = true,
                loadMoreEnable = false,
                onRefresh = {
                    viewModel.otherPersonalLoadObserver().refresh(true)
                }, onLoadMore = {

                },
                lazyListState = worksListState,
                content = {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = worksListState,
                        contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_20))
                    ) {
                        // The stable key keeps the header's measured height callback bound to the
                        // same item across recompositions.
                        item(key = "page_header") {
                            OtherPersonalHeader(
                                viewModel = viewModel,
                                uiState = uiState,
                                contentState = headerContentState,
                                scrollOffset = worksListScrollOffset.floatValue,
                                onHeightChanged = { heightPx ->
                                    worksPageTanHI.value = with(density) { heightPx.toDp() }
                                }
                            )
                        }
                        // Sticks to the top while the works below scroll. Its reported offset
                        // drives worksPageTanHIOffset and so both progress values.
                        stickyHeader {
                            OtherPersonalTabBar(
                                viewModel = viewModel,
                                uiState = uiState,
                                selectedTab = pagerLinkSubTab,
                                selectedSubTab = pagerLinkMainTab,
                                onOffsetChanged = { offsetPx ->
                                    worksPageTanHIOffset.value = with(density) { offsetPx.toDp() }
                                }
                            )
                        }
                        item(key = "works_content") {
                            OtherPersonalWorksContent(
                                viewModel = viewModel,
                                uiState = uiState,
                                pagerState = pagerState,
                                selectedTab = pagerLinkSubTab,
                                displayFraction = displayFraction,
                                nestedScrollConnection = worksNestedScrollConnection,
                                tagListState = tagListState,
                                contentState = worksContentState,
                                emptyProgress = worksPageEmptyProgress,
                                collapseOffset = collapseBlend,
                                createEntry = createEntry,
                                recreationEntry = recreationEntry,
                                personalEntry = personalEntry,
                                onNavigateToChat = onNavigateToChat,
                                onDeleteWork = { workId -> openActionMenuWorkId.value = workId }
                            )
                        }
                    }
                }
            )


        }

        // zIndex 2 keeps the transparent title bar drawn above the list, which sits at zIndex 0.
        Box(modifier = Modifier.zIndex(2F)) {

            CommonTitleView(
                title = "",
                backgroundColor = Color.Transparent,
                leftIconResId = R.drawable.ic_back_white,
                onBackClick = onBack,
                rightContent = {
                    if (uiState.isHudShown) {
                        // The more button exists only while isHudShown is true, so the action
                        // sheet can be opened only in that state.
                        IconButton(onClick = { actionSheetSheetState.show() }) {
                            Icon(
                                imageVector = Icons.Filled.MoreVert,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                }

            )

        }

        // The second action sends SetGoToBlackList directly when the user is already blacklisted.
        // Otherwise it only opens the confirm dialog, which sends the same intent on confirm.
        ActionSheet(
            sheetState = actionSheetSheetState,
            actions = listOf(
                ActionItem(
                    title = "举报",
                    onClick = {
                        viewModel.sendIntent(OtherPersonalContract.OtherPersonalIntent.ReportUser)

                    },

                    textColor = Color(0xFFFF5A5A)
                ), ActionItem(
                    title = if (uiState.relation
                            .isBlacklisted
                    ) "取消拉黑" else "拉黑",
                    onClick = {

                        if (uiState.relation.isBlacklisted) viewModel.sendIntent(
                            OtherPersonalContract.OtherPersonalIntent.SetGoToBlackList)
                        else blacklistDialogVisible.value = true
                    }
                ), ActionItem(
                    title = "取消",
                    onClick = {

                    }
                )
            )
        )

        // Every exit path, whether dismiss, cancel or confirm, sets the flag back to false.
        // Confirm sends the intent before hiding the dialog.
        CenterDialog(
            visible =blacklistDialogVisible.value,
            onDismiss = {   blacklistDialogVisible.value = false },
            title = "确认拉黑？",
            content = "拉黑后，将相互无法查看彼此的作品",
            showCancel = true,
            cancelText = "取消", confirmText = "确定",
            onCancel = { blacklistDialogVisible.value = false }, onConfirm = {
                viewModel.sendIntent(
                    OtherPersonalContract.OtherPersonalIntent.SetGoToBlackList)
                blacklistDialogVisible.value = false
            }
        )

        // The work id is read on confirm before it is cleared, so DeleteWorks gets the id that
        // opened the dialog. A null id sends nothing.
        CenterDialog(
            visible =  openActionMenuWorkId.value != null,
            onDismiss = {
                openActionMenuWorkId.value = null

            },
            title = "删除作品",
            content = "确定删除该作品吗？",
            showCancel = true, confirmHighlighted = true,
            cancelText = "取消", confirmText = "确定",
            onCancel = { openActionMenuWorkId.value = null }, onConfirm = {
                openActionMenuWorkId.value?.let { workId ->
                    viewModel.sendIntent(OtherPersonalContract.OtherPersonalIntent.DeleteWorks(workId))
                }

                openActionMenuWorkId.value = null
            }
        )
    }
}
