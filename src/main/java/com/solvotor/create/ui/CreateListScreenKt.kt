/*
 * Builds the co-creation list screen: a one-page outer pager holds a cropped background image and
 * an inner two-page pager that switches between the recommend and joined lists. A header column
 * and a sub-tab row are drawn on top of the pagers. The header's measured height becomes the inner
 * pager's top padding. Three remembered states tie the parts together: the selected sub-tab index,
 * whether the joined page may be reached, and a counter that asks the joined route to refresh.
 * Reaching the joined page depends on `UserUtil.isUserLogin()`, which is checked on first
 * composition and on each joined-tab click. In inspection mode the stateless screens are shown
 * with default UI states instead of the routes.
 */
package com.solvotor.create.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.joined.CreateJoinedScreen
import com.solvotor.create.ui.joined.CreateJoinedScreenRoute
import com.solvotor.create.ui.joined.CreateJoinedUiState
import com.solvotor.create.ui.recommend.CreateRecommendScreen
import com.solvotor.create.ui.recommend.CreateRecommendScreenRoute
import com.solvotor.create.ui.recommend.CreateRecommendUiState
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor as applyStatusBarStyle

import app.carousel.BasUiState
import app.theme.ColorPalette

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource

import kotlinx.coroutines.launch

@Composable
fun CreateListScreen(
    hideTitle: Boolean = false,
    onCardClick: (String) -> Unit = {},
    onItemClick: (String, String) -> Unit = { _, _ -> },
    onBannerClick: (BannerRespVO) -> Unit={},
    onBannerAction: () -> Unit = {},
    checkLoginInterceptor: (action: () -> Unit) -> Unit = { action -> action() }
) {
    // Makes the status bar transparent with light icons so the background image shows behind it.
    applyStatusBarStyle(
        color = android.graphics.Color.TRANSPARENT,
        lightIcons = true,
    )
    val isPreview = LocalInspectionMode.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val hazeState = remember { HazeState() }
    // `tabs` has one entry, so the outer pager has only one page; `bottomTabs` is used only for
    // the inner pager's page count of two.
    val tabs = listOf("共创")
    val bottomTabs = listOf("推荐", "已参与")
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val createPagerState = rememberPagerState(pageCount = { bottomTabs.size })
    // Starts as `isPreview`, so the joined page can be reached in previews, while at runtime it
    // stays false until the login check below passes.
    val canAccessJoinedPage = remember { mutableStateOf(isPreview) }
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Raised by one on each successful joined-tab click and passed to `CreateJoinedScreenRoute` as
    // `refreshToken`, so each click hands the route a new value.
    val joinedRefreshToken = remember { mutableIntStateOf(0) }
    // Written by `onSizeChanged` on the header column, so it stays 0 until the first layout pass.
    val headerHeightPx = remember { mutableIntStateOf(0) }
    // Converts the measured pixels with the current density, for example 264 px at density 3 gives
    // 88 dp. It is a derived state, so readers recompose only when the dp value changes.
    val headerHeightDp = remember { derivedStateOf { with(density) { headerHeightPx.intValue.toDp() } } }
    // Keyed on `Unit`, so it runs once when the screen enters composition. A later login or logout
    // is seen only through the joined-tab click handler.
    LaunchedEffect(Unit) {
        if (isPreview) return@LaunchedEffect
        canAccessJoinedPage.value = UserUtil.isUserLogin()
    }

    // Sends the pager back to the recommend page while the joined page is not accessible
    LaunchedEffect(createPagerState, canAccessJoinedPage.value) {
        snapshotFlow { createPagerState.currentPage }
            .collect { page ->
                if (page == 1 && !canAccessJoinedPage.value) {
                    // Jumps back without animation and forces the highlighted sub-tab to
                    // recommend. For example, landing on page 1 while logged out ends on page 0
                    // with index 0.
                    createPagerState.scrollToPage(0)
                    selectedTabIndex.intValue = 0
                } else {
                    // Keeps the sub-tab highlight in step with swipes and programmatic scrolls
                    // alike.
                    selectedTabIndex.intValue = page
                }
            }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1
        ) { page ->
            when (page) {
                0 -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = ColorPalette.dialogBrush),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // `hazeSource` records this image into `hazeState`, so the haze library
                        // can use it as the layer that blur effects sample.
                        Image(
                            painterResource(R.drawable.icon_vote_list_bg),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .hazeSource(hazeState),
                            contentScale = ContentScale.Crop
                        )
                        // Padded down by the measured header height so list content starts below
                        // the header. Swiping is disabled while the joined page is locked, so the
                        // sub-tab row is the only way in.
                        HorizontalPager(
                            state = createPagerState,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = headerHeightDp.value),
                            userScrollEnabled = canAccessJoinedPage.value
                        ) { innerPage ->
                            when (innerPage) {
                                0 -> {
                                    // Inspection mode shows the stateless screen with
                                    // `BasUiState.DefaultBasUiState` instead of the route.
                                    if (isPreview) {
                                        CreateRecommendScreen(
                                            uiState = CreateRecommendUiState(
                                                basUiState = BasUiState.DefaultBasUiState
                                            ),
                                            onCardClick = onCardClick,
                                            onItemClick = onItemClick,
                                            tabPadding = 0.dp,
                                            onTabHeightChange = {},
                                        )
                                    } else {
                                        CreateRecommendScreenRoute(
                                            onCardClick,
                                            onItemClick,
                                            onBannerAction,
                                            0.dp,
                                            {}
                                        )
                                    }
                                }
                                1 -> {
                                    if (isPreview) {
                                        CreateJoinedScreen(
                                            state = CreateJoinedUiState(
                                                basUiState = BasUiState.DefaultBasUiState
                                            ),
                                            onItemClick = onItemClick,
                                            headerSpace = 0.dp,
                                            onScrollOffsetChanged = {},
                                        )
                                    } else {
                                        // A new `refreshToken` value reaches the joined route each
                                        // time a logged-in user taps the joined tab.
                                        CreateJoinedScreenRoute(
                                            refreshToken = joinedRefreshToken.intValue,
                                            onItemClick = onItemClick,
                                            headerSpace = 0.dp,
                                            onScrollOffsetChanged = {}
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Declared after the pager inside the `Box`, so it draws over the pages. The measured
        // height includes the status bar inset, because the padding is inside the measured column.
        Column(
            modifier = Modifier
                .fillMaxWidth().onSizeChanged { size -> headerHeightPx.intValue = size.height },
        ) {
            // With the title hidden, a blank spacer of status bar inset plus 44 dp still gives the
            // header a height, so the pager keeps a top offset.
            if (hideTitle) {
                Spacer(
                    modifier = Modifier
                        .statusBarsPadding()

                        .height(dimensionResource(R.dimen.dp_44))
                )
            } else {
                Row(
                    modifier = Modifier
                        .statusBarsPadding().padding(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_12)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Always drawn as selected at full opacity, so it renders at scale 1. Its
                    // click does nothing.
                    HeaderImageTab(
                        resId = R.drawable.ic_create_title,
                        contentDescription = "共创 Party",
                        selected = true,
                        modifier = Modifier.size(
                            width = dimensionResource(R.dimen.dp_112),
                            height = dimensionResource(R.dimen.dp_30)
                        ),
                        alpha = 1f,
                        onClick = {}
                    )
                }
            }
        }

        // Drawn last, so the sub-tab row sits above both the pager and the header column.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            CreatePartySubTabRow(
                selectedTab = selectedTabIndex.intValue,
                onRecommendClick = {
                    selectedTabIndex.intValue = 0
                    scope.launch {
                        createPagerState.animateScrollToPage(0)
                    }
                },
                onJoinedClick = {
                    scope.launch {
                        // Login is checked again on every joined-tab click, so a user who logged
                        // in after the first check is let through here.
                        if (UserUtil.isUserLogin()) {
                            // The order matters: access is enabled first, which also lets the user
                            // swipe the inner pager. Then the token is raised, the tab is
                            // selected, and the pager animates.
                            canAccessJoinedPage.value = true
                            joinedRefreshToken.intValue++
                            selectedTabIndex.intValue = 1
                            scope.launch { createPagerState.animateScrollToPage(1) }
                        } else {
                            // The interceptor gets an action that re-checks login before opening
                            // the joined page, so nothing happens if the user is still logged out.
                            // The default interceptor runs the action right away.
                            checkLoginInterceptor {
                                scope.launch {
                                    if (UserUtil.isUserLogin()) {
                                        canAccessJoinedPage.value = true
                                        joinedRefreshToken.intValue++
                                        selectedTabIndex.intValue = 1
                                        scope.launch { createPagerState.animateScrollToPage(1) }
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws a drawable as a clickable tab. An unselected tab shrinks to 90% and uses the given alpha,
 * applied in a graphics layer, which leaves the layout size and the clickable area unscaled.
 */
@Composable
fun HeaderImageTab(
    @DrawableRes resId: Int,
    contentDescription: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    onClick: () -> Unit
) {
    val painter = painterResource(resId)
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier
            .graphicsLayer {
                // `this.alpha` is needed because the `alpha` parameter hides the layer's own
                // `alpha` property.
                this.alpha = alpha
                // The scale is applied about the layer's default center origin, so an unselected
                // tab shrinks toward its middle.
                val scale = if (selected) 1f else 0.9f
                scaleX = scale
                scaleY = scale
            }
            .clickable(
                onClick = onClick
            )
    )
}
/**
 * Uses all defaults; in inspection mode `isPreview` is true, so the stateless screens render and
 * the joined page can be reached.
 */
@Preview
@Composable
private fun PreviewCreateList() {
    CreateListScreen()
}
