/*
 * Builds the personal centre as one scrolling list and wires it to PersonalVM: the view model's
 * uiState drives the tabs, refresh and header, and its effectFlow is handed to a
 * NavigationEventHandler that opens other screens. Two boolean flags shared with that handler mark
 * a navigation to the profile editor or to a story as under way; the profile launcher's result
 * clears the first and every ON_RESUME clears the second. The sticky tab row and the pager are
 * kept in step both ways: the pager's settled page chooses the tab, and a tab choice animates the
 * pager. The header and tab-row heights are handed to their items as mutable states and feed the
 * nested scroll and the pager's height.
 */
package com.solvotor.personal.ui

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import com.solvotor.personal.ui.component.getPageCount
import com.solvotor.personal.ui.component.tabToPage
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * The personal centre of the PERSONAL tab: a top bar (scan, settings), the profile header, the
 * protection banner, the sticky tab row and the tab pager, in one list that pulls to refresh.
 * Navigation effects of [PersonalVM] are carried out by [NavigationEventHandler]. Shown on its own
 * (PersonalActivity, not embedded in a tab) the top bar also has a back button.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonalScreen(
    viewModel: PersonalVM,
    entry: MediaNavigator,
    recreationEntry: WorkNavigator,
    personalEntry: ProfileNavigator,
    openChat: (Int, String, String?) -> Unit,
    openCreate: () -> Unit,
    openPosition: (Int?) -> Unit,
    onBackClick: () -> Unit = {},
    isEmbedded: Boolean = true,
) {
    // uiState stays a State rather than a value, so the handler and the items below read the
    // latest value when they run; collectAsStateWithLifecycle stops collecting while the lifecycle
    // is below STARTED.
    val context = LocalContext.current
    val density = LocalDensity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Both flags are shared by reference with NavigationEventHandler; they live in remember, so
    // they start again at false if this composable leaves composition and comes back.
    val isNavigatingToPersonInfo = remember { mutableStateOf(false) }
    val isNavigatingToStoryDestination = remember { mutableStateOf(false) }
    // Whatever the result code, the profile flag is cleared first so the editor can be opened
    // again; only RESULT_OK leads to the refresh.
    val personInfoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        setPersonInfoNavigating(isNavigatingToPersonInfo, false)
        // A saved profile is read back from the server.
        if (result.resultCode == Activity.RESULT_OK) viewModel.onEvent(ProfileEvent.RefreshUserInfo)
    }
    // Only personInfoLauncher is a key, so the handler keeps the context and the callbacks it
    // captured when built until the launcher instance changes.
    val navigationHandler = remember(personInfoLauncher) {
        NavigationEventHandler(
            context = context,
            personInfoLauncher = personInfoLauncher,
            onNavigateToChat = openChat,
            onNavigateToImageWorks = openCreate,
            onNavigateToCertification = openPosition,
            isNavigatingToPersonInfo = isNavigatingToPersonInfo,
            uiState = uiState,
            isNavigatingToStoryDestination = isNavigatingToStoryDestination,
        )
    }
    // Keyed on the handler, so a rebuilt handler cancels the old collection and starts a new one;
    // effects are collected only while this screen is in composition.
    LaunchedEffect(navigationHandler) {
        viewModel.effectFlow.collect { navigationHandler.handle(it) }
    }
    // Back on this screen, a story or draft may be opened again.
    DisposableEffect(lifecycleOwner) {
        // The observer reacts to ON_RESUME only; addObserver also delivers it at once when the
        // owner is already resumed, so the flag is false whenever the screen is in front.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) setStoryNavigating(isNavigatingToStoryDestination, false)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect must end in a DisposableEffectResult; ObserverDisposable is that
        // result, run when lifecycleOwner changes or the screen leaves composition.
        ObserverDisposable(lifecycleOwner, observer)
    }

    val listState = rememberLazyListState()
    // Both heights start at Dp.Hairline, which is zero, and keep it until a new value is set;
    // until then the header offset is 0 px and the pager takes the full height.
    val headerHeight = remember { mutableStateOf(Dp.Hairline) }
    val stickyHeight = remember { mutableStateOf(Dp.Hairline) }
    // derivedStateOf re-reads headerHeight on each change and converts it with the density
    // captured on first composition; for example 180.dp at density 3 gives 540f.
    val headerHeightPx = remember { derivedStateOf { with(density) { headerHeight.value.toPx() } } }
    // Rebuilt only with a new listState; it reads the header height through the State, so it sees
    // later values without being recreated.
    val nestedScrollConnection = remember(listState) { PersonalNestedScrollConnection(listState, headerHeightPx) }
    // The page count is given as a lambda, so the pager asks getPageCount() again when it
    // recomposes.
    val pagerState = rememberPagerState(pageCount = { getPageCount() })
    // Non-null while the delete dialog at the end is showing; dismiss, cancel and confirm all set
    // it back to null.
    val selectedStory = remember { mutableStateOf<StoryItem?>(null) }

    // A swipe of the pager selects the tab of the page it settles on.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the settled page once at start and then only when it changes, so a
        // swipe that ends on the same page sends nothing.
        snapshotFlow { pagerState.settledPage }.collect(TabIndexCollector(viewModel))
    }
    // A tab tap moves the pager to the page of that tab.
    val targetPage = tabToPage(uiState.value.selectedTabIndex, uiState.value.selectedCollectionSubTabIndex)
    // Example: tab 1 with sub tab 2 gives page 3. The effect restarts each time targetPage changes
    // and does nothing when the pager already rests there or while a drag or animation is running,
    // so a swipe that already updated the tab is not animated back.
    LaunchedEffect(targetPage) {
        if (targetPage != pagerState.settledPage && !pagerState.isScrollInProgress) {
            pagerState.animateScrollToPage(targetPage)
        }
    }

    // statusBarsPadding keeps the top bar below the status bar; the box below takes the rest of
    // the height.
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20), vertical = dimensionResource(R.dimen.dp_10)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16), Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the standalone form the back button goes first and the weighted Spacer takes the
            // free width, pushing scan and settings to the right edge; embedded, the row's End
            // arrangement does that.
            if (!isEmbedded) {
                Image(
                    painter = painterResource(R.drawable.ic_back_white),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_24))
                        .debouncedClick { onBackClick() },
                )
                Spacer(modifier = Modifier.weight(1f))
            }
            Image(
                painter = painterResource(R.drawable.ic_nav_scan),
                contentDescription = "扫一扫",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick { viewModel.onEvent(ProfileEvent.OnScanClick) },
            )
            Image(
                painter = painterResource(R.drawable.ic_setting_white),
                contentDescription = "设置",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick { viewModel.onEvent(ProfileEvent.OnSettingsClick) },
            )
        }
        // maxHeight is the height left under the top bar. Example: 600.dp with a 48.dp tab row
        // gives 552/600 = 0.92; a zero maxHeight falls back to 1f so nothing is divided by zero,
        // and coerceIn keeps a tab row taller than the box from giving a negative fraction.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // The pager fills what the sticky tab row leaves of the list's height.
            val pagerFraction = if (maxHeight > Dp.Hairline) {
                ((maxHeight - stickyHeight.value) / maxHeight).coerceIn(0f, 1f)
            } else 1f
            // Only pull-down refresh is enabled on the whole list; the indicator follows
            // uiState.refreshState.
            RefreshLayout(
                modifier = Modifier.fillMaxSize(),
                state = uiState.value.refreshState,
                pullUpEnabled = false,
                onRefresh = { viewModel.onEvent(ProfileEvent.OnRefresh) },
            ) {
                // The list and the pager item share nestedScrollConnection, so scroll coming from
                // inside the pages passes through the same connection as the list's own scroll.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollConnection),
                    state = listState,
                ) {
                    // Stable keys keep each item's state across recompositions and refreshes;
                    // headerHeight goes in as a mutable state, the one headerHeightPx is derived
                    // from.
                    item(key = "personal_header") {
                        with(PersonalScreenKtHeaderItem(viewModel, true, null, density, uiState, headerHeight)) {
                            HeaderItem()
                        }
                    }
                    item(key = "protection_banner") {
                        OtherPersonalProtectionBanner(
                            onClick = { viewModel.onEvent(ProfileEvent.OnProtectionBannerClick) },
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_20)),
                        )
                    }
                    // The tab row stays pinned at the top once the header and banner scroll away;
                    // stickyHeight goes in as a mutable state and is the height pagerFraction
                    // subtracts.
                    stickyHeader(key = "personal_tabs") { index ->
                        with(
                            StickyTabHeader(
                                uiState.value.selectedTabIndex,
                                uiState.value.selectedCollectionSubTabIndex,
                                viewModel,
                                density,
                                stickyHeight,
                            )
                        ) { StickyHeader(index) }
                    }
                    // pageIndex takes currentPage, which changes during a swipe, whereas tab
                    // selection above follows settledPage; both fractions get the same value.
                    item(key = "personal_pager") {
                        with(
                            PersonalTabItem(
                                pagerState = pagerState,
                                nestedScrollConnection = nestedScrollConnection,
                                vm = viewModel,
                                onStoryClick = { type, targetId, cover -> openChat(type, targetId, cover) },
                                mediaNavigator = entry,
                                workNavigator = recreationEntry,
                                profileNavigator = personalEntry,
                                pageIndex = pagerState.currentPage,
                                firstFraction = pagerFraction,
                                otherFraction = pagerFraction,
                                state = uiState,
                                selectedStory = selectedStory,
                                entranceHeight = stickyHeight,
                            )
                        ) { ItemContent() }
                    }
                }
            }
        }
    }

    // A long press on a published work asks before it is deleted.
    CenterDialog(
        visible = selectedStory.value != null,
        onDismiss = { selectedStory.value = null },
        title = "删除作品",
        message = "确定删除该作品吗？",
        showCancel = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { selectedStory.value = null },
        onConfirm = {
            selectedStory.value?.let { viewModel.onEvent(ProfileEvent.OnDeleteWork(it.id)) }
            selectedStory.value = null
        },
    )
}

/**
 * Reading state.value inside a composable or derivedStateOf subscribes the reader to later
 * changes.
 */
internal fun currentPersonalState(state: State<PersonalUiState>): PersonalUiState = state.value

/**
 * Assigns a new Dp to whichever state is passed; with the default equality policy an equal value
 * does not notify readers.
 */
internal fun setHeaderWidth(state: MutableState<Dp>, value: Dp) {
    state.value = value
}

internal fun setStickyHeight(state: MutableState<Dp>, value: Dp) {
    state.value = value
}

internal fun currentHeaderHeight(state: State<Float>): Float = state.value

internal fun isPersonInfoNavigating(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sets the profile-navigation flag; the launcher callback above passes false.
 */
internal fun setPersonInfoNavigating(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isStoryNavigating(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sets the story-navigation flag; the ON_RESUME observer above passes false.
 */
internal fun setStoryNavigating(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
