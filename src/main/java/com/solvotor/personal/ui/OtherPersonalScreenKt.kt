/*
 * Builds the Compose screen for another user's personal page. It has a pull-to-refresh LazyColumn
 * holding an album header, a sticky tab header and a works pager, with a title bar, an action
 * sheet and two confirmation dialogs drawn over it. Data flows one way: OtherPersonalVM's uiState
 * is collected into a State holder and passed down to the item components, while user actions
 * return through vm.onEvent as PersonalEvent values. One-off effects from effectFlow are routed to
 * handleNavigation. Two LaunchedEffects keep the pager's page and the stored tab indices in step
 * in both directions. A set of shared MutableState<Dp> holders is handed to the header items and
 * read back to size the works area.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.theme.ColorPalette

import com.solvotor.personal.ui.component.getPageCount
import com.solvotor.resource.R
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.solvotor.personal.ui.component.PersonalPageBackground
import androidx.compose.runtime.rememberUpdatedState
import com.solvotor.personal.ui.component.pageFlag
import com.solvotor.personal.ui.component.previousPageIndex
import com.solvotor.personal.ui.component.tabToPage
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarEffect
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.IOSActionSheet as ActionSheet
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView
import com.solvotor.ui.widget.rememberBottomSheetState as rememberVisibilityState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.theme.Dimens
import app.carousel.BaseView as ContentState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import app.carousel.BaseView as renderState

/**
 * Returned by calcCollapseFraction instead of a ratio when the height it receives is zero or
 * negative.
 */
private const val OTHER_PERSONAL_FALLBACK_COLLAPSE_FRACTION = 0.4f
/**
 * Index of the "page_header" item, the first item of the outer LazyColumn.
 */
private const val OTHER_PERSONAL_LIST_START_INDEX = 0

/**
 * Renders a fixed-height rounded surface whose whole area is clickable, with the icon and label
 * centred in one row. The label also serves as the icon's contentDescription, so an empty label
 * leaves the icon with an empty description.
 */
@Composable
fun OtherActionButton(
    text: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so height and clickable are applied on top of whatever
    // size or weight the caller set.
    Surface(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_62))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
        color = ColorPalette.actionButtonBackground()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
            ) {
                androidx.compose.foundation.Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = text,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_30))
                )
                Text(
                    text = text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    color = ColorPalette.actionButtonText()
                )
            }
        }
    }
}

/**
 * Lays out two OtherActionButtons of equal width, since each gets weight(1f) in the Row. Both pass
 * an empty label, so only their icons carry content.
 */
@Composable
fun OtherPersonalActionButtons(
    onHeadClick: () -> Unit,
    onWalletClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_13)),
    ) {
            OtherActionButton(
                text = "",
                iconRes = R.drawable.ic_head_center,
                onClick = onHeadClick,
                modifier = Modifier.weight(1f)
            )
            OtherActionButton(
                text = "",
                iconRes = R.drawable.ic_wallet,
                onClick = onWalletClick,
                modifier = Modifier.weight(1f)
            )
    }
}
/**
 * Shortens a count for display. Below 10,000 it is printed as is. Below 100,000,000 it is divided
 * by 10,000 and suffixed with "w". Larger values are divided by 100,000,000 with no suffix. Whole
 * quotients print without decimals; others are rounded to one decimal and trailing "0" and "." are
 * trimmed. Examples: 9999 gives "9999", 15000 gives "1.5w", 20000 gives "2w", 19999 rounds to
 * "2.0", which trims to "2w", 99,999,999 rounds to "10000w", and 250,000,000 gives "2.5".
 */
fun formatCompactCount(count: Int): String {
    return when {
        count < 10_000 -> count.toString()
        count < 100_000_000 -> "${(count / 10_000.0).let { value ->
            if (value % 1.0 == 0.0) value.toInt().toString() else "%.1f".format(value).trimEnd('0').trimEnd('.')
        }}w"
        else -> "${(count / 100_000_000.0).let { value ->
            if (value % 1.0 == 0.0) value.toInt().toString() else "%.1f".format(value).trimEnd('0').trimEnd('.')
        }}"
    }
}

// Share of the available height left after the right inset; falls back when the height is not positive.
private fun calcCollapseFraction(maxHeight: Dp, rightInsetState: MutableState<Dp>): Float {
    // The difference can go negative when the inset exceeds the height; the coerceIn below clamps
    // that case to 0. Example: height 600dp, inset 150dp gives 450/600 = 0.75.
    val remaining = maxHeight - rightInsetState.value
    // Dp divided by Dp yields a plain Float, so the guard keeps the division away from a zero or
    // negative height.
    if (maxHeight > 0.dp) {
        return (remaining / maxHeight).coerceIn(0f, 1f)
    }
    return OTHER_PERSONAL_FALLBACK_COLLAPSE_FRACTION
}

// Scroll offset of the list while its first item is visible, otherwise the left inset.
private fun calcHeaderScrollOffset(density: Density, listState: LazyListState, leftInsetState: MutableState<Dp>): Dp {
    // firstVisibleItemScrollOffset is in pixels, so the inset branch is converted to pixels as
    // well, and the chosen value is turned back into Dp once. Example at density 3: a 90px scroll
    // offset gives 30dp.
    return with(density) {
        (if (listState.firstVisibleItemIndex == OTHER_PERSONAL_LIST_START_INDEX) listState.firstVisibleItemScrollOffset.toFloat()
        else leftInsetState.value.toPx()).toDp()
    }
}

/**
 * Height left for content under the header: maxHeight minus the right inset minus the header
 * height, floored at 0. Example: 600 − 150 − 500 gives −50, which becomes 0dp.
 */
private fun calcPaddingBelowHeader(maxHeight: Dp, rightInsetState: MutableState<Dp>, headerState: State<Dp>): Dp {
    return (maxHeight - rightInsetState.value - headerState.value).coerceAtLeast(0.dp)
}

/**
 * Amount by which the left inset exceeds the header height, floored at 0. Example: 300dp − 320dp
 * returns 0dp.
 */
private fun calcOffsetBelowHeader(leftInsetState: MutableState<Dp>, headerState: State<Dp>): Dp {
    return (leftInsetState.value - headerState.value).coerceAtLeast(0.dp)
}

private fun List<Any>.ignoreListIndex(index: Int) { }
@Composable
fun blockedByMeEmptyState(): BasUiState.EmptyState =
    BasUiState.EmptyState(
        message = "对方已被你拉黑～",
        textColor = ColorPalette.emptyStateText(),
        icon = {
            Image(
                painter = painterResource(R.drawable.ic_black_state),
                contentDescription = null,
                modifier = Modifier.size(width = 122.dp, height = 118.dp),
                contentScale = ContentScale.Fit
            )
        }
    )
/**
 * A getter, so each read calls getPageCount() again rather than storing a value.
 */
private val personalTabPageCount: Int
    get() = getPageCount()
/**
 * Each access returns a new lambda that writes null into the receiver. In OtherPersonalScreen, a
 * null story hides the delete dialog.
 */
private val MutableState<StoryItem?>.resetSelectedItem: () -> Unit
    get() = { this.value = null }
/**
 * Same effect as resetSelectedItem: the returned lambda sets the held story to null.
 */
private val MutableState<StoryItem?>.clearSelectedItem: () -> Unit
    get() = { this.value = null }
/**
 * Each access returns a new lambda that sets the flag to false. That hides a dialog whose
 * visibility reads this flag.
 */
private val MutableState<Boolean>.dismissDialog: () -> Unit
    get() = { this.value = false }
/**
 * Same effect as dismissDialog: the returned lambda writes false.
 */
private val MutableState<Boolean>.hideDialog: () -> Unit
    get() = { this.value = false }
/**
 * Returns a lambda that sends OnRefresh to the view model each time it is invoked.
 */
private val OtherPersonalVM.dispatchFirstEvent: () -> Unit
    get() = { this.onEvent(PersonalEvent.OnRefresh) }
/**
 * Returns a lambda that sends OnReportClick to the view model each time it is invoked.
 */
private val OtherPersonalVM.dispatchSecondEvent: () -> Unit
    get() = { this.onEvent(PersonalEvent.OnReportClick) }

// Sends the block event right away when the black flag is set, otherwise opens the confirmation dialog.
private fun onBlockButtonClick(vm: OtherPersonalVM, uiState: State<OtherPersonalUiState>, dialogState: MutableState<Boolean>) {
    // The flag is read from the State at click time rather than at composition, so the branch
    // follows the latest profile. The dialog only guards the path where blackFlag is still false.
    if (readOtherProfile(uiState).personaDate.blackFlag) {
        vm.onEvent(PersonalEvent.OnBlockClick)
    } else {
        dialogState.value = true
    }
}

/**
 * Hides the dialog first, then sends OnBlockClick. This is the same pair of steps the inline
 * onConfirm of the block dialog performs, in the opposite order.
 */
private fun onConfirmBlock(vm: OtherPersonalVM, dialogState: MutableState<Boolean>) {
    dialogState.value = false
    vm.onEvent(PersonalEvent.OnBlockClick)
}
private val noOpAction: () -> Unit = { }
private val noOpLongCallback: (Long) -> Unit = { }
/**
 * Builds a fixed sample StoryItem. The workIndex argument becomes the item's status, and all other
 * fields are constants.
 */
fun createPreviewItem(workIndex: Long = 2L): StoryItem =
    StoryItem(
        id = 1001L,
        title = "",
        thumbnailUrl = "",
        wordCount = "1268",
        status = workIndex,
        views = 9876L
    )

/**
 * Builds a sample state holding one preview work. followerCount becomes fansCount, and the other
 * counts are constants.
 */
fun createDefaultUiState(followerCount: Int = 2): OtherPersonalUiState =
    OtherPersonalUiState(
        personaDate = PersonaDate(
            nickName = "",
            followCount = 128,
            fansCount = followerCount,
            collectionCount = 36,
            works = listOf(createPreviewItem())
        )
    )

/** The current other-personal state a helper of this screen reads. */
internal fun readOtherProfile(state: State<OtherPersonalUiState>): OtherPersonalUiState = state.value

/**
 * Composes the whole screen. It collects the view model state, derives pager and tab bindings, and
 * lays out background, list, title bar, sheet and dialogs in one Box. The
 * ExperimentalFoundationApi opt-in covers the stickyHeader call in the LazyColumn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OtherPersonalScreen(
    viewModel: OtherPersonalVM,
    createEntry: MediaNavigator,
    recreationEntry: WorkNavigator,
    personalEntry: ProfileNavigator,
    parentNavController: NavController? = null,
    onOpenReport: (String) -> Unit = {},
    onNavigateToChat: (Int, String, String?) -> Unit = { _, _, _ -> },
    onNavigateToMediaPreview: (List<OtherPersonalAlbumItem>, Int) -> Unit = { _, _ -> },
    onNavigateToPersonalImages: (Long) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Sits in the composable body, so it logs on every recomposition of this function, not only on
    // first entry.
    Log.d("OtherPersonalScreen", "OtherPersonalScreen viewModel: $viewModel")

    // The State holder itself is passed to children and to handleNavigation so they read the
    // current value when they run. The delegated uiState below is for reads inside this function.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    StatusBarEffect(0, false)
    // The work waiting for delete confirmation. Null keeps the delete dialog hidden.
    val openActionMenuWorkId = remember { mutableStateOf<StoryItem?>(null) }
    // True while the block confirmation dialog is shown. onBlockButtonClick sets it; the dialog's
    // confirm, cancel and dismiss all clear it.
    val blacklistDialogVisible = remember { mutableStateOf(false) }
    // Visibility of the action sheet, opened by the title bar's more button.
    val actionSheetSheetState = rememberVisibilityState(false)
    // Drives the outer LazyColumn. It is also handed to RefreshLayout and read by the nested
    // scroll connection.
    val worksListState = rememberLazyListState()
    // Passed to OtherPersonalListContent as its listState. It is separate from the outer list's
    // state.
    val tagListState = rememberLazyListState()
    val worksListScrollOffset = remember { mutableFloatStateOf(0f) }
    // Handed to AlbumSectionItem as leftInset.
    val worksPageTanHI = remember { mutableStateOf(0.dp) }
    // Handed to StickyHeaderItem as rightInset and to OtherPersonalListContent as insetState. It
    // also feeds calcCollapseFraction, so its value decides worksFraction.
    val worksPageTanHIOffset = remember { mutableStateOf(0.dp) }
    // A pixel-valued float handed to AlbumSectionItem as albumWidth.
    val worksPageTanHIPx = remember { mutableFloatStateOf(0f) }
    // The same panel height the Spacer below the status bar reserves.
    val panelMidPx = Dimens.panelHeight
    // Height left for the list once the status bar inset and the top panel are taken off the
    // screen height. Example: 800dp − 24dp − 56dp = 720dp.
    val worksPageHeightShowTopUserHeadHeightDp = (
            configuration.screenHeightDp.dp -
                    WindowInsets.statusBars.asPaddingValues().calculateTopPadding() -
                    panelMidPx
            )

    val worksPageProgress by remember(
        worksPageTanHI.value, worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp) {
        derivedStateOf {
            val worksPageWorksGapFill =
                (worksPageTanHI.value - worksPageHeightShowTopUserHeadHeightDp).coerceAtLeast(0.dp)
            val worksPageSlidableHomeWorksListHeightTmp =
                worksPageHeightShowTopUserHeadHeightDp - worksPageWorksGapFill
            val progress = ((worksPageTanHIOffset.value ) / worksPageSlidableHomeWorksListHeightTmp )
            progress.coerceIn(0f, 1f)
        }
    }

    // Progress over the whole visible height, used when the works list is empty
    val worksPageEmptyProgress by remember(worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp) {
        derivedStateOf {
            (worksPageTanHIOffset.value / worksPageHeightShowTopUserHeadHeightDp).coerceIn(0f, 1f)
        }
    }

    val worksPageOffsetIndex = remember(worksListState, worksPageTanHI.value, density) {
        derivedStateOf {
            val safeScrollOffset = worksListState.firstVisibleItemScrollOffset
            val safeOffsetDifference = with(density) { (worksPageTanHI.value - Dimens.panelHeight).toPx() }
            val pxTmp = 0f+(if(safeOffsetDifference<0.0f) 0.0f else safeOffsetDifference)+safeScrollOffset

            with(density) {
                pxTmp.toDp()
            }
        }
    }

    val worksPageOffsetY by remember(worksPageTanHI.value, worksPageOffsetIndex.value) {
        derivedStateOf {
            worksPageTanHI.value + worksPageOffsetIndex.value
        }
    }

    val collapseBlend by remember(
        worksPageTanHIOffset.value, worksPageHeightShowTopUserHeadHeightDp, worksPageOffsetY) {
        derivedStateOf {
            val collapsePx = worksPageTanHIOffset.value + worksPageOffsetY
            collapsePx.coerceAtLeast(0.dp)
        }
    }

    // Used only as initialPage. rememberPagerState keeps its first page across recompositions, so
    // later tab changes reach the pager through the LaunchedEffect below.
    val pagerTargetPage = tabToPage(
        uiState.selectedTabIndex,
        uiState.selectedCollectionSubTabIndex,
    )
    // The pageCount lambda calls getPageCount() whenever the pager asks, so the count is not fixed
    // at creation.
    val pagerState = rememberPagerState(initialPage = pagerTargetPage, pageCount = { getPageCount() })


    // Used only as an effect key, so the page collector restarts when isOther flips.
    val hudShowAt = uiState.isOther

    // Reports each newly settled page to PageSelectedCollector. distinctUntilChanged drops repeats
    // of the same page. When isOther is true the effect returns at once, so nothing is reported
    // back from the pager.
    LaunchedEffect(pagerState, hudShowAt) {
        if (uiState.isOther) return@LaunchedEffect
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect(PageSelectedCollector(viewModel))
    }

    // Reverse direction: when the stored tab indices change, the pager animates to their page. It
    // skips the animation when the pager already sits there, and while a drag or animation is in
    // progress so it does not fight the user. On first composition the target equals initialPage,
    // so no scroll starts.
    LaunchedEffect(uiState.selectedTabIndex, uiState.selectedCollectionSubTabIndex, uiState.isOther) {
        if (uiState.isOther) return@LaunchedEffect
        val targetInUi = tabToPage(uiState.selectedTabIndex, uiState.selectedCollectionSubTabIndex)
        // Example: tabs map to page 2 while settledPage is 0 and nothing is scrolling, so
        // animateScrollToPage(2) runs.
        if (targetInUi != pagerState.settledPage && !pagerState.isScrollInProgress) {
            pagerState.animateScrollToPage(targetInUi)
        }
    }

    // While a swipe is in progress (and isOther is false), the tab row follows
    // pagerState.targetPage through pageFlag, so the highlight moves before the page settles.
    // Otherwise it shows the stored selectedTabIndex.
    val pagerLinkSubTab =
        if (uiState.isOther || !pagerState.isScrollInProgress) {
            uiState.selectedTabIndex
        } else {
            pageFlag(pagerState.targetPage)
        }

    // During a swipe, the secondary index is taken from previousPageIndex(targetPage) only when
    // the derived primary index is 1. In every other case the stored collection sub tab index is
    // kept.
    val pagerLinkMainTab =
        if (uiState.isOther || !pagerState.isScrollInProgress) {
            uiState.selectedCollectionSubTabIndex
        } else {
            if (pagerLinkSubTab == 1) {
                previousPageIndex(pagerState.targetPage)
            } else {
                uiState.selectedCollectionSubTabIndex
            }
        }

    val displayFraction =
        if (!uiState.personaDate.blackFlag && uiState.worksViewState is BasUiState.EmptyState) {
            worksPageEmptyProgress
        } else {
            worksPageProgress
        }

    // Built on every composition because it is a composable call reading theme values.
    val blacklistedState = blockedByMeEmptyState()
    // When blackFlag is set, both the header and the works area show the same blocked empty state
    // instead of their own view states.
    val headerContentState = if (uiState.personaDate.blackFlag) blacklistedState else uiState.mediaAlbumViewState
    val worksContentState = if (!uiState.personaDate.blackFlag) uiState.worksViewState else blacklistedState

    // The works area fills what the sticky tab row leaves of the visible height.
    val worksFraction = calcCollapseFraction(worksPageHeightShowTopUserHeadHeightDp, worksPageTanHIOffset)
    // rememberUpdatedState keeps one State object whose value tracks worksFraction.
    // OtherPersonalListContent can read headerOffset.value and always see the latest fraction.
    val worksFractionState = rememberUpdatedState(worksFraction)

    // Remembered per worksListState. After every nested scroll pass it records the outer list's
    // first item offset. It returns Offset.Zero, so it consumes nothing and scrolling behaves as
    // without it.
    val worksNestedScrollConnection = remember(worksListState) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                worksListScrollOffset.floatValue = worksListState.firstVisibleItemScrollOffset.toFloat()
                return Offset.Zero
            }
        }
    }

    // Keyed on Unit, so it starts once per composition of this screen and keeps the context and
    // callbacks from that first composition. collectLatest cancels a handleNavigation call still
    // running when a newer effect arrives.
    LaunchedEffect(Unit) {
        viewModel.effectFlow.collectLatest { effect ->
            handleNavigation(
                context,
                onNavigateToChat,
                onOpenReport,
                onNavigateToMediaPreview,
                onNavigateToPersonalImages,
                uiStateHolder,
                effect
            )
        }
    }
    // Children with a higher zIndex draw above the rest regardless of their order in this Box.
    Box(modifier = Modifier
        .fillMaxSize()) {
        // Drawn first, behind the list and the title bar.
        PersonalPageBackground()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(0F),
            verticalArrangement = Arrangement.Top
        ) {

            // Reserves the status bar plus the panel height, so the list starts below the area the
            // title bar overlays. The same two heights are subtracted when computing the visible
            // list height.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(Dimens.panelHeight)
            )

            // Only pull-down is enabled; pulling sends OnRefresh, and the refresh indicator state
            // comes from uiState.refreshState. onLoadMore is left empty because pull-up is
            // disabled.
            RefreshLayout(
                modifier = Modifier
                    .fillMaxSize(),
                state = uiState.refreshState,
                pullDownEnabled = true,
                pullUpEnabled = false,
                onRefresh = {
                    viewModel.onEvent(PersonalEvent.OnRefresh)
                }, onLoadMore = {

                },
                contentScrollState = worksListState,
                content = {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = worksListState,
                        contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_20))
                    ) {
                        // A fixed key keeps the header item's identity stable across
                        // recompositions. A new AlbumSectionItem is built each time with the
                        // shared states, and its Content() runs with it as receiver.
                        item(key = "page_header") {
                            with(
                                AlbumSectionItem(
                                    density = density,
                                    albumWidth = worksPageTanHIPx,
                                    leftInset = worksPageTanHI,
                                    viewModel = viewModel,
                                    basUiState = headerContentState,
                                    uiState = uiStateHolder
                                )
                            ) { Content() }
                        }
                        // Stays pinned to the top of the list viewport once the header scrolls
                        // away. It receives the tab indices derived above, so it moves with an
                        // in-progress swipe.
                        stickyHeader { index ->
                            with(
                                StickyHeaderItem(
                                    density = density,
                                    primaryIndex = pagerLinkSubTab,
                                    subIndex = pagerLinkMainTab,
                                    viewModel = viewModel,
                                    uiState = uiStateHolder,
                                    rightInset = worksPageTanHIOffset
                                )
                            ) { Content(index) }
                        }
                        // The pager area is one list item. maxHeight receives the Float fraction,
                        // and headerOffset receives the same value wrapped as State. selectedStory
                        // shares the delete dialog's state, so a story set from inside this
                        // content opens that dialog.
                        item(key = "works_content") {
                            OtherPersonalListContent(
                                maxHeight = worksFraction,
                                worksNestedScrollConnection = worksNestedScrollConnection,
                                pagerState = pagerState,
                                viewModel = viewModel,
                                onItemAction = onNavigateToChat,
                                mediaNavigator = createEntry,
                                workNavigator = recreationEntry,
                                profileNavigator = personalEntry,
                                selectedTabIndex = pagerLinkSubTab,
                                uiState = uiStateHolder,
                                listState = tagListState,
                                basUiState = worksContentState,
                                headerOffset = worksFractionState,
                                selectedStory = openActionMenuWorkId,
                                insetState = worksPageTanHIOffset
                            )
                        }
                    }
                }
            )


        }

        // Raised to zIndex 2 so the transparent title bar stays above the scrolling list.
        Box(modifier = Modifier.zIndex(2F)) {

            CommonTitleView(
                title = "",
                containerColor = Color.Transparent,
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack,
                actions = {
                    if (uiState.isOther) {
                        // The more button, shown only when isOther is true, opens the action
                        // sheet.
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

        // Report sends OnReportClick. The block entry's label depends on blackFlag, and it goes
        // through onBlockButtonClick, which either sends the event or asks for confirmation. The
        // cancel entry runs no code of its own.
        ActionSheet(
            state = actionSheetSheetState,
            actions = listOf(
                ActionItem(
                    text = "举报",
                    onClick = {
                        viewModel.onEvent(PersonalEvent.OnReportClick)

                    },

                    textColor = Color(0xFFFF5A5A)
                ), ActionItem(
                    text = if (uiState.personaDate.blackFlag
                    ) "取消拉黑" else "拉黑",
                    onClick = {

                        onBlockButtonClick(viewModel, uiStateHolder, blacklistDialogVisible)
                    }
                ), ActionItem(
                    text = "取消",
                    onClick = {

                    }
                )
            )
        )

        // Block confirmation. Confirm sends OnBlockClick and then hides the dialog; cancel and
        // dismiss only hide it.
        CenterDialog(
            visible =blacklistDialogVisible.value,
            onDismiss = {   blacklistDialogVisible.value = false },
            title = "确认拉黑？",
            message = "拉黑后，将相互无法查看彼此的作品",
            showCancel = true,
            cancelText = "取消", confirmText = "确定",
            onCancel = { blacklistDialogVisible.value = false }, onConfirm = {
                viewModel.onEvent(PersonalEvent.OnBlockClick)
                blacklistDialogVisible.value = false
            }
        )

        // Shown while a story is held for deletion. Confirm reads the story through let, so a null
        // holder sends nothing. Every path ends by clearing the holder, which hides the dialog.
        CenterDialog(
            visible =  openActionMenuWorkId.value != null,
            onDismiss = {
                openActionMenuWorkId.value = null

            },
            title = "删除作品",
            message = "确定删除该作品吗？",
            showCancel = true,
            cancelText = "取消", confirmText = "确定",
            onCancel = { openActionMenuWorkId.value = null }, onConfirm = {
                openActionMenuWorkId.value?.let { work ->
                    viewModel.onEvent(PersonalEvent.OnDeleteWork(work.id))
                }

                openActionMenuWorkId.value = null
            }
        )
    }
}

// Declared elsewhere in this file, used here:
//   fun createPreviewItem(id: Long): StoryItem
//   fun OtherStoryListItem(item: StoryItem, modifier: Modifier = Modifier)

@Composable
fun OtherTabContentPage(
    list: List<StoryItem>,
    uiState: BasUiState,
    listState: LazyListState,
    vm: OtherPersonalVM,
    modifier: Modifier = Modifier,
    onItemClick: (StoryItem) -> Unit = {},
) {
    // Renders the works of one tab as a two-column grid inside renderState, which receives the
    // BasUiState and decides whether the list lambda is shown.
    val smallGap = dimensionResource(R.dimen.dp_6)
    val rowGap = dimensionResource(R.dimen.dp_12)
    // The grid and its padding are only composed through this call, with the list lambda as its
    // content.
    renderState(
        uiState,
        content = {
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
                // chunked(2) turns 5 stories into rows [1,2], [3,4], [5]. Each row is keyed by its
                // first story's id, so those ids must be unique, since LazyColumn rejects
                // duplicate keys.
                items(
                    rowList,
                    key = { row -> row.firstOrNull()?.id ?: 0L },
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

/**
 * Lays out up to two story cards side by side, each taking equal width through weight(1f). A click
 * sends OnStoryClick with the item's id, status, type and thumbnail URL.
 */
@Composable
private fun OtherTabContentRowItem(
    rowItems: List<StoryItem>,
    smallGap: Dp,
    onItemClick: (StoryItem) -> Unit,
    vm: OtherPersonalVM,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(smallGap),
    ) {
        rowItems.forEach { item ->
            val key = item.id.toString()
            OtherStoryListItem(
                item = item,
                modifier = Modifier.Companion
                    .weight(1f)
                    .fillMaxWidth()
                    .takeIf { key.isNotEmpty() }
                    ?.clickable(onClick = {
                        vm.onEvent(PersonalEvent.OnStoryClick(item.id, item.status, item.type, item.thumbnailUrl))
                    })
                    ?: Modifier,
            )
        }
        // A lone card in the last row gets a weighted Spacer beside it, so it keeps half the width
        // instead of stretching across the row.
        if (rowItems.size == 1) {
            Spacer(modifier = Modifier.Companion.weight(1f))
        }
    }
}

/**
 * Renders one card at 180dp wide on the theme background, built from createPreviewItem(0).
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
 * Same layout as the previous preview, with the card built from createPreviewItem(2).
 */
@Preview(showBackground = true, name = "他人主页-作品卡片-已生成", backgroundColor = 0xFF000000)
@Composable
fun OtherStoryListItemGeneratedPreview() {
    OtherStoryListItem(
        item = createPreviewItem(2),
        modifier = Modifier.width(180.dp).background(ColorPalette.backgroundColor()),
    )
}
