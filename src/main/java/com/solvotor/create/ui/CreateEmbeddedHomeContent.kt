/*
 * Provides two composables for the co-creation party tab: a full-screen page and the sub-tab row
 * that switches it. The page draws a background image as a haze source, then shows either the
 * recommend list or the joined list below a top offset. Both take the selected index as a plain
 * Int from the caller and keep no selection state of their own. The row only reports taps through
 * its callbacks, so the caller must change the index and pass it back in.
 */
package com.solvotor.create.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.carousel.BasUiState
import com.solvotor.create.ui.joined.CreateJoinedScreen
import com.solvotor.create.ui.joined.CreateJoinedScreenRoute
import com.solvotor.create.ui.joined.CreateJoinedUiState
import com.solvotor.create.ui.recommend.CreateRecommendScreen
import com.solvotor.create.ui.recommend.CreateRecommendScreenRoute
import com.solvotor.create.ui.recommend.CreateRecommendUiState
import com.solvotor.resource.R
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import app.theme.ColorPalette as AppColors

/**
 * 共创房嵌入 TAB 内容。
 *
 * @param useUiState true 时走带默认 UiState 的 [CreateRecommendScreen] / [CreateJoinedScreen] 版本
 */
@Composable
fun CreateEmbeddedPartyPageContent(
    tabIndex: Int,
    topOffset: Dp,
    joinedIndex: Int,
    useUiState: Boolean,
    onCreateRoomClick: (String) -> Unit,
    onWatchClick: (channelNo: String, roomId: String) -> Unit,
    onVotePlazaClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so one HazeState lives across recompositions; the background image below
    // registers itself as this state's source.
    val hazeState = remember { HazeState() }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.pageBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared first in the Box so it is drawn beneath the list content; Crop fills the whole
        // page and clips whatever overflows instead of stretching the image.
        Image(
            painter = painterResource(R.drawable.icon_vote_list_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(
                    state = hazeState,
                ),
            contentScale = ContentScale.Crop
        )
        // The list starts topOffset plus the dp_6 dimension from the top. For example, a 56.dp
        // topOffset places it 56.dp plus dp_6 down, while the background still fills the page
        // behind that gap.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topOffset + dimensionResource(R.dimen.dp_6)),
            contentAlignment = Alignment.TopStart
        ) {
            // Only 0 selects the recommend list; any other value, including 1, negatives or
            // out-of-range numbers, falls through to the joined list.
            if (tabIndex == 0) {
                if (useUiState) {
                    // The screen gets a UiState built from BasUiState.DefaultBasUiState instead of
                    // one from the route. The click callbacks are still wired, and zero padding
                    // plus an empty height callback leave spacing to the outer padding.
                    CreateRecommendScreen(
                        uiState = CreateRecommendUiState(basUiState = BasUiState.DefaultBasUiState),
                        onCardClick = onCreateRoomClick,
                        onItemClick = onWatchClick,
                        tabPadding = 0.dp,
                        onTabHeightChange = {}
                    )
                } else {
                    // Arguments here are positional, so they bind by order to the route's
                    // parameter list. The trailing 0.dp and {} match the padding and height
                    // callback given by name in the branch above.
                    CreateRecommendScreenRoute(
                        onCreateRoomClick,
                        onWatchClick,
                        onVotePlazaClick,
                        0.dp,
                        {}
                    )
                }
            } else {
                if (useUiState) {
                    CreateJoinedScreen(
                        state = CreateJoinedUiState(basUiState = BasUiState.DefaultBasUiState),
                        onItemClick = onWatchClick,
                        headerSpace = 0.dp,
                        onScrollOffsetChanged = {}
                    )
                } else {
                    // joinedIndex is used only by this route branch; the UiState branch above
                    // ignores it.
                    CreateJoinedScreenRoute(
                        joinedIndex,
                        onItemClick = onWatchClick,
                        headerSpace = 0.dp,
                        onScrollOffsetChanged = {}
                    )
                }
            }
        }
    }
}

/**
 * Draws two fixed 75 by 24 dp image buttons with a 12-unit gap. Selection is shown only by
 * swapping drawables, and taps are forwarded to the given callbacks.
 */
@Composable
fun CreatePartySubTabRow(
    selectedTab: Int,
    onRecommendClick: () -> Unit,
    onJoinedClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_6),
                bottom = dimensionResource(R.dimen.dp_6),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Remembered so the source survives recomposition; paired with indication = null, a tap
        // shows no ripple or highlight.
        val recommendInteractionSource = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(if (selectedTab == 0) R.drawable.btn_recommend_selected else R.drawable.btn_recommend_unselected),
            contentDescription = "推荐",
            modifier = Modifier
                .size(
                    width = 75.dp,
                    height = 24.dp,
                )
                .clickable(
                    interactionSource = recommendInteractionSource,
                    indication = null,
                    onClick = onRecommendClick
                ),
        )
        Spacer(
            modifier = Modifier.width(
                dimensionResource(id = R.dimen.dp_12)
            )
        )
        val joinedInter = remember { MutableInteractionSource() }
        // Shows the selected image only when selectedTab is 1, so a value other than 0 or 1 leaves
        // both buttons unselected.
        Image(
            painter = painterResource(if (selectedTab == 1) R.drawable.btn_joined_selected else R.drawable.btn_joined_unselected),
            contentDescription = "已参与",
            modifier = Modifier
                .size(
                    width = 75.dp,
                    height = 24.dp,
                )
                .clickable(
                    interactionSource = joinedInter,
                    indication = null,
                    onClick = onJoinedClick
                ),
        )
    }
}
