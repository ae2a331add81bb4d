/*
 * Builds the home screen as a horizontal pager: page 0 hosts a HomeFragment inside a
 * FragmentContainerView, and the later pages show embedded party content. A top bar and, on party
 * pages, a sub-tab row are overlaid at the top. The pager position is the central state.
 * LaunchedEffect collectors watch its current and settled page to report the primary tab and party
 * sub-tab back through callbacks and to save the page for restoration. They also push the pager
 * back to page 1 whenever page 2 is reached without access. Selections from the caller or the top
 * bar flow the other way, into animated scrolls, while canAccessJoinedPage gates page 2 from the
 * login state.
 */
package com.solvotor.cocreate.home

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.CreateEmbeddedPartyPageContent
import com.solvotor.create.ui.CreatePartySubTabRow
import com.solvotor.home.ui.HomeFragment
import com.solvotor.cocreate.home.HomeTabIndex as CreateTabIndex
import com.solvotor.ui.ext.SetStatusBarColor as ScreenStyleEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * 将 HomeFragment 添加到容器中；已存在但视图挂在其他父布局下时，先移除再重新添加到当前容器。
 */

private fun attachHomeFragment(
    fm: FragmentManager,
    container: FragmentContainerView,
    tag: String,
    onReady: (HomeFragment) -> Unit
) {
    // Looks up by tag so recompositions and recreated containers reuse one HomeFragment instead of
    // adding new instances.
    val existing = fm.findFragmentByTag(tag) as? HomeFragment
    val fragment = existing ?: HomeFragment.newInstance()
    // There are three cases. A missing fragment is added. A fragment whose view sits under another
    // parent is removed and re-added to this container's id in one transaction. A fragment already
    // under this container is left alone. commitNow executes the transaction before onReady runs,
    // and the state-loss variant lets it run after state has been saved.
    when {
        existing == null -> {
            fm.beginTransaction().add(container.id, fragment, tag).commitNowAllowingStateLoss()
        }
        // When existing.view is null this comparison is also true, so a fragment without a view is
        // re-added as well.
        existing.view?.parent !== container -> {
            val tx = fm.beginTransaction()
            if (existing.isAdded) tx.remove(existing)
            tx.add(container.id, existing, tag).commitNowAllowingStateLoss()
        }
    }
    // Called in every case, including when nothing changed, so the callback runs on each
    // AndroidView update.
    onReady(fragment)
}

/**
 * The saved page starts at 0, the home fragment page, on first launch.
 */
private fun createPageIndexState(): MutableIntState = mutableIntStateOf(0)

private fun getMeasuredWidthPx(state: MutableIntState): Int = state.intValue

private fun setMeasuredWidthPx(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun getSavedPagerPage(state: MutableIntState): Int = state.intValue

private fun setSavedPagerPage(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setCanAccessJoinedPage(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Read lazily through the pager's pageCount lambda.
 */
private fun getPageCount(): Int = CreateTabIndex.getTabCount()

/**
 * Top-bar handler that reports the tab first, then animates in the given scope. RECOMMEND always
 * returns to page 0. PARTY maps the remembered sub-tab to a page, for example partySubTabIndex 1
 * without access resolves to sub-tab 0.
 */
private fun handlePrimaryTabSelected(
    tab: HomeContainerFragment.InnerTab,
    onPrimaryTabSelected: (HomeContainerFragment.InnerTab) -> Unit,
    partySubTabIndex: Int,
    scope: CoroutineScope,
    pagerState: PagerState,
    canAccessJoinedPage: MutableState<Boolean>
) {
    when (tab) {
        HomeContainerFragment.InnerTab.RECOMMEND -> {
            onPrimaryTabSelected(tab)
            scope.launch { pagerState.animateScrollToPage(0) }
        }
        HomeContainerFragment.InnerTab.PARTY -> {
            onPrimaryTabSelected(tab)
            val resolvedPartySubTab = if (partySubTabIndex == 1 && !canAccessJoinedPage.value) 0 else partySubTabIndex
            scope.launch {
                pagerState.animateScrollToPage(CreateTabIndex.getTabIndex(tab, resolvedPartySubTab))
            }
        }
    }
}

/**
 * Reports sub-tab 0 right away, before the animated scroll to page 1 starts.
 */
private fun selectRecommendPage(
    scope: CoroutineScope,
    pagerState: PagerState,
    onPartySubTabSelected: (Int) -> Unit
) {
    onPartySubTabSelected(0)
    scope.launch {
        pagerState.animateScrollToPage(1)
    }
}

/**
 * 切换到“我加入的”页（第 2 页）；未登录时先经登录拦截，登录成功后再切换。
 */
private fun requestSwitchToJoinedPage(
    scope: CoroutineScope,
    canAccessJoinedPage: MutableState<Boolean>,
    onJoinedRefreshTokenIncrement: () -> Unit,
    onPartySubTabSelected: (Int) -> Unit,
    pagerState: PagerState,
    checkLoginInterceptor: (() -> Unit) -> Unit
) {
    // When logged out, the interceptor gets a callback that rechecks login before granting access,
    // so a login that does not complete leaves the pager where it is.
    scope.launch {
        if (!UserUtil.isUserLogin()) {
            checkLoginInterceptor {
                scope.launch {
                    if (UserUtil.isUserLogin()) {
                        setCanAccessJoinedPage(canAccessJoinedPage, true)
                        onJoinedRefreshTokenIncrement()
                        onPartySubTabSelected(1)
                        pagerState.animateScrollToPage(2)
                    }
                }
            }
            return@launch
        }
        // Access is set before scrolling so the page-2 guards in HomeContainerContent do not
        // bounce the pager back to page 1; the refresh token is bumped on every switch.
        setCanAccessJoinedPage(canAccessJoinedPage, true)
        onJoinedRefreshTokenIncrement()
        onPartySubTabSelected(1)
        pagerState.animateScrollToPage(2)
    }
}

private fun bindHomeFragmentContainer(
    fragmentManager: FragmentManager,
    homeFragmentTag: String,
    onHomeFragmentReady: (HomeFragment) -> Unit,
    container: FragmentContainerView
) {
    attachHomeFragment(
        fm = fragmentManager,
        container = container,
        tag = homeFragmentTag,
        onReady = onHomeFragmentReady
    )
}

/**
 * Stores the overlay column's height in pixels; HomeContainerContent converts it to dp as the
 * party pages' top offset so their content starts below the overlaid bars.
 */
private fun updateMeasuredWidth(state: MutableIntState, size: IntSize) {
    setMeasuredWidthPx(state, size.height)
}

@Composable
private fun HomeFeedFragmentHost(
    fragmentManager: FragmentManager,
    homeFragmentTag: String,
    onHomeFragmentReady: (HomeFragment) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered per tag, so the container id stays stable across recompositions.
    val containerId = remember(homeFragmentTag) { View.generateViewId() }
    // update runs after the view is created and on later updates, re-running the attach so the
    // fragment ends up under this container.
    AndroidView(
        factory = { context -> FragmentContainerView(context).apply { id = containerId } },
        modifier = modifier,
        update = { container ->
            bindHomeFragmentContainer(
                fragmentManager = fragmentManager,
                homeFragmentTag = homeFragmentTag,
                onHomeFragmentReady = onHomeFragmentReady,
                container = container
            )
        }
    )
}

/**
 * 首页容器：Pager 第 0 页为首页 Fragment，其余页为派对内容；顶部栏与派对子 Tab 行叠加在 Pager 上方。
 */
@Composable
fun HomeContainerContent(
    fragmentManager: FragmentManager,
    homeFragmentTag: String,
    selectedPrimaryTab: HomeContainerFragment.InnerTab,
    partySubTabIndex: Int,
    recommendIndex: Int,
    onPrimaryTabSelected: (HomeContainerFragment.InnerTab) -> Unit,
    onPartySubTabSelected: (Int) -> Unit,
    onJoinedRefreshTokenIncrement: () -> Unit,
    onHomeTabLeft: () -> Unit,
    onPartyTabVisible: () -> Unit,
    onHomeFragmentReady: (HomeFragment) -> Unit,
    onSearchClick: () -> Unit,
    onVolumeClick: () -> Unit,
    showCreateEntry: Boolean,
    onCreateRoomClick: (dialogTag: String) -> Unit,
    onWatchClick: (dialogTag: String, extraData: String?) -> Unit,
    onVotePlazaClick: () -> Unit,
    showVotePlaza: Boolean,
    votePlazaTopCovers: List<String>,
    checkLoginInterceptor: (action: () -> Unit) -> Unit
) {
    ScreenStyleEffect(0, false)
    val isPreview = LocalInspectionMode.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The saved page seeds initialPage, so after recreation the pager reopens on the last settled
    // page; the settled-page collector below writes it.
    val savedPagerPage = rememberSaveable { createPageIndexState() }
    val pagerState = rememberPagerState(
        initialPage = getSavedPagerPage(savedPagerPage),
        pageCount = { getPageCount() }
    )
    // In inspection mode the joined page is treated as accessible from the start and login is
    // never queried.
    val canAccessJoinedPage = remember { mutableStateOf(isPreview) }
    val measuredWidthPx = remember { mutableIntStateOf(0) }
    // Recomputed each composition; until the first onSizeChanged it is 0 px, giving a 0 dp offset.
    val measuredWidthDp = with(density) { getMeasuredWidthPx(measuredWidthPx).toDp() }

    // Outside previews, replaces the initial false with the current login state once.
    LaunchedEffect(Unit) {
        if (!isPreview) setCanAccessJoinedPage(canAccessJoinedPage, UserUtil.isUserLogin())
    }

    // 无权访问“我加入的”页（第 2 页）时退回推荐页（第 1 页）
    LaunchedEffect(pagerState, canAccessJoinedPage.value) {
        // Watches currentPage, not settledPage, so a swipe reaching page 2 without access snaps
        // back without animation; the effect restarts when access changes.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (page == 2 && !canAccessJoinedPage.value) {
                pagerState.scrollToPage(1)
            }
        }
    }

    LaunchedEffect(pagerState, canAccessJoinedPage.value, partySubTabIndex) {
        // Holds the previous settled page so that a move from page 0 into page 1 can be
        // recognised.
        var lastContentPageForPartyTab = pagerState.settledPage
        // distinctUntilChanged handles each settled page once; this collector saves the page and
        // reports tabs back to the caller.
        snapshotFlow { pagerState.settledPage }.distinctUntilChanged().collect { page ->
            setSavedPagerPage(savedPagerPage, page)
            val newTab = CreateTabIndex.getTabByIndex(page)
            val newPartySubTab = CreateTabIndex.getPartySubTabIndex(page)
            // Besides redirecting, resets the sub-tab to 0 and records page 1 before skipping the
            // tab callbacks.
            if (page == 2 && !canAccessJoinedPage.value) {
                pagerState.scrollToPage(1)
                onPartySubTabSelected(0)
                lastContentPageForPartyTab = 1
                return@collect
            }
            // For page 0 only the primary tab is reported; the party callbacks need page 1 or
            // more.
            onPrimaryTabSelected(newTab)
            if (page >= 1) {
                if (page == 2) {
                    onPartySubTabSelected(1)
                    onPartyTabVisible()
                } else {
                    // 从首页进入派对且上次停留在“我加入的”时，直接跳回该页
                    if (lastContentPageForPartyTab == 0 && partySubTabIndex == 1 && canAccessJoinedPage.value) {
                        // Example: settling on 0 then 1 with partySubTabIndex 1 and access granted
                        // animates on to page 2. That settle then reports sub-tab 1, and
                        // onPartyTabVisible is skipped for the passing page 1.
                        pagerState.animateScrollToPage(2)
                    } else {
                        onPartySubTabSelected(newPartySubTab)
                        onPartyTabVisible()
                    }
                }
            }
            // Updated after every handled page, including the redirect to page 2.
            lastContentPageForPartyTab = page
        }
    }

    // Drives the pager from the caller's tab and sub-tab, downgrading sub-tab 1 to 0 without
    // access. It animates only when the pager is elsewhere and no scroll is in progress, so it
    // does not fight a drag.
    LaunchedEffect(selectedPrimaryTab, partySubTabIndex, canAccessJoinedPage.value) {
        val safePartySubTab = if (partySubTabIndex == 1 && !canAccessJoinedPage.value) 0 else partySubTabIndex
        val targetPage = CreateTabIndex.getTabIndex(selectedPrimaryTab, safePartySubTab)
        if (targetPage != pagerState.settledPage && !pagerState.isScrollInProgress) {
            pagerState.animateScrollToPage(targetPage)
        }
    }

    // Keyed only on pagerState; onHomeTabLeft fires once per move from settled page 0 to any other
    // page.
    LaunchedEffect(pagerState) {
        var prevPage = pagerState.settledPage
        snapshotFlow { pagerState.settledPage }.distinctUntilChanged().collect { page ->
            if (prevPage == 0 && page != 0) onHomeTabLeft()
            prevPage = page
        }
    }

    // Both follow currentPage, so the sub-tab row appears and its selection changes during a swipe
    // rather than after it settles.
    val partySubTab = CreateTabIndex.getPartySubTabIndex(pagerState.currentPage)
    val isInPartyPage = pagerState.currentPage >= 1

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Keeps every other page composed beside the visible one, so the home fragment's view
        // stays in the hierarchy while party pages show.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = CreateTabIndex.getTabCount() - 1
        ) { page ->
            if (page == 0) {
                // Pages other than 0 are composed only for page 1 or once access is granted, so
                // page 2 stays empty until then.
                HomeFeedFragmentHost(
                    fragmentManager = fragmentManager,
                    homeFragmentTag = homeFragmentTag,
                    onHomeFragmentReady = onHomeFragmentReady,
                    modifier = Modifier.fillMaxSize()
                )
            } else if (page == 1 || canAccessJoinedPage.value) {
                // The joined page loads the user's own rooms: it is composed once access is granted.
                CreateEmbeddedPartyPageContent(
                    tabIndex = CreateTabIndex.getPartySubTabIndex(page),
                    topOffset = measuredWidthDp,
                    joinedIndex = recommendIndex,
                    useUiState = isPreview,
                    onCreateRoomClick = onCreateRoomClick,
                    onWatchClick = onWatchClick,
                    onVotePlazaClick = onVotePlazaClick,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        // Placed after the pager inside the Box, so it draws on top; its measured height feeds the
        // party pages' topOffset.
        Column(
            modifier = Modifier.onSizeChanged { updateMeasuredWidth(measuredWidthPx, it) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The highlighted tab follows currentPage rather than selectedPrimaryTab.
            HomeContainerTopBar(
                selectedTab = CreateTabIndex.getTabByIndex(pagerState.currentPage),
                volumeOn = showCreateEntry,
                showVotePlaza = showVotePlaza,
                votePlazaTopCovers = votePlazaTopCovers,
                onTabSelected = { tab ->
                    handlePrimaryTabSelected(
                        tab = tab,
                        onPrimaryTabSelected = onPrimaryTabSelected,
                        partySubTabIndex = partySubTabIndex,
                        scope = scope,
                        pagerState = pagerState,
                        canAccessJoinedPage = canAccessJoinedPage
                    )
                },
                onSearchClick = onSearchClick,
                onVolumeClick = onVolumeClick,
                onVotePlazaClick = onVotePlazaClick
            )
            // Outside party pages a zero-height spacer replaces the row, so the measured height
            // covers the top bar alone.
            if (isInPartyPage) {
                // The joined entry goes through requestSwitchToJoinedPage, which may show the
                // login interceptor first.
                CreatePartySubTabRow(
                    selectedTab = partySubTab,
                    onRecommendClick = { selectRecommendPage(scope, pagerState, onPartySubTabSelected) },
                    onJoinedClick = {
                        requestSwitchToJoinedPage(
                            scope = scope,
                            canAccessJoinedPage = canAccessJoinedPage,
                            onJoinedRefreshTokenIncrement = onJoinedRefreshTokenIncrement,
                            onPartySubTabSelected = onPartySubTabSelected,
                            pagerState = pagerState,
                            checkLoginInterceptor = checkLoginInterceptor
                        )
                    }
                )
            } else Spacer(Modifier.height(0.dp))
        }
    }
}
