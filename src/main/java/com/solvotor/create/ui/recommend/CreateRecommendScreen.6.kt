/*
 * Lays out the top of the recommend page and connects the recommend screen to its view model.
 * TopDoubleCards picks between a two-card row and a lone full-width carousel.
 * CreateRecommendScreenRoute collects the view model's state and turns three screen callbacks into
 * refresh, load-more and vote-plaza-toggle events.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solvotor.resource.R

// Top section of the recommend page: the vote plaza card beside the hot carousel when
// the vote plaza is shown, otherwise the carousel alone at full width.
@Composable
fun TopDoubleCards(
    rooms: List<RecommendRoomItem>,
    showVotePlaza: Boolean,
    tags: List<String> = emptyList(),
    modifier: Modifier = Modifier,
    onItemClick: (String, String) -> Unit = { _, _ -> },
    onVotePlazaClick: () -> Unit = {},
    onVotePlazaMoreClick: () -> Unit = {},
) {
    // Bottom alignment lines up the card bottoms when the two cards differ in height.
    Row(
        modifier = modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_16),
            vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12)),
        verticalAlignment = Alignment.Bottom
    ) {
        if (showVotePlaza) {
            // 1.0866141 equals 138/127 and 1.4409449 equals 183/127, so with widths in a 138:183
            // ratio both cards come out the same height.
            votePlazaCard(
                Modifier.weight(138f).aspectRatio(1.0866141f),
                tags,
                onVotePlazaClick,
                onVotePlazaMoreClick
            )
            if(rooms.isNotEmpty()){
                HotCarouselCard(Modifier.weight(183f).aspectRatio(1.4409449f), rooms, onItemClick)
            }else{
                // Holds the carousel's 183 share so the vote card keeps its width when there are
                // no rooms.
                Spacer(
                    Modifier.weight(183f)
                )
            }
        } else {
            // Without the vote plaza and with no rooms, the row renders nothing.
            if(rooms.isNotEmpty()){
                HotCarouselCard(Modifier.fillMaxWidth().height(dimensionResource(id = R.dimen.dp_127)), rooms, onItemClick)
            }
        }
    }
}
@Composable
@Preview(showBackground = true)
fun CreateRecommendScreenRoute(
    onKeywordChange: (String) -> Unit = {},
    onRoomClick: (String, String) -> Unit = { _, _ -> },
    onMoreClick: () -> Unit = {},
    cardSpacing: Dp = 0.dp,
    onPageSelected: (Int) -> Unit = {},
) {
    // Scoped to the nearest view model store owner, so recomposition reuses the same instance.
    val viewModel: CreateRecommendViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Arguments without names bind by position, so their order must match the screen's parameter
    // order.
    CreateRecommendScreen(uiState, onOptionOne = {
        viewModel.onEvent(RecommendEvent.OnRefresh)
    }, onOptionTwo = {
        viewModel.onEvent(RecommendEvent.OnLoadMore)
    }, onKeywordChange, onRoomClick, onMoreClick, onOptionThree = {
        viewModel.onEvent(RecommendEvent.ToggleVotePlaza)
    }, cardSpacing, onPageSelected = onPageSelected)
}
