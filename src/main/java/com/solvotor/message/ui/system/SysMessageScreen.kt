/*
 * Renders a system-notification list screen in Compose. SysMessageScreen takes a SysMessageUiState
 * and passes it, along with its items list, to SysMessageScreenContent. That function draws a
 * fixed title bar above a RefreshLayout that wraps a LazyColumn of cards built by
 * SysMessageListItem. Pull-to-refresh and load-more state come from uiState.refreshLayoutState,
 * and the list is handed to renderState on uiState.basUiState as its content. Taps go back to the
 * caller through onIdClick and, for review messages, onItemClick, and the screen keeps no state of
 * its own.
 */
package com.solvotor.message.ui.system

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.renderState
import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * Takes items separately from uiState, so any list can be drawn against the same refresh and base
 * state; SysMessageScreen passes state.items.
 */
@Composable
fun SysMessageScreenContent(
    uiState: SysMessageUiState,
    items: List<SysMessageItemUi>,
    onBack: () -> Unit,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onIdClick: (String) -> Unit = {},
    onItemClick: (SysMessageItemUi) -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(ColorPalette.background())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title bar sits outside renderState and RefreshLayout, so it stays on screen whatever
        // the base state shows and does not scroll with the list.
        CommonTitle(
            title = "系统通知",
            color = ColorPalette.primaryText(),
            containerColor = ColorPalette.background(),
            backIconRes = R.drawable.ic_back_white,
            onClick = onBack
        )

        // The RefreshLayout and list are only the content slot passed to renderState; what appears
        // for other base states is decided there, not here.
        uiState.basUiState.renderState(
            content = {
                RefreshLayout(
                    modifier = Modifier.fillMaxSize(),
                    state = uiState.refreshLayoutState,
                    onRefresh = onRefresh,
                    onLoadMore = onLoadMore,
                    content = {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                horizontal = dimensionResource(R.dimen.dp_16),
                                vertical = dimensionResource(R.dimen.dp_16)
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                        ) {
                            // idText is the stable key, so each idText in the list must be unique
                            // because LazyColumn rejects duplicate keys; keys also keep a row's
                            // state tied to its message when the list is refreshed or extended.
                            items(
                                items = items,
                                key = { it.idText }
                            ) { item ->
                                SysMessageListItem(
                                    item = item,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .debouncedClick {
                                            // onIdClick runs for every tapped message and always
                                            // before onItemClick. A review message therefore
                                            // reports its id first and then its full item.
                                            onIdClick(item.idText)
                                            // Only review messages open their detail
                                            if (item.typeValue == SysMessageType.Review) {
                                                onItemClick(item)
                                            }
                                        }
                                )
                            }
                        }
                    }
                )
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Draws one message as a card: a title and time row, a 1dp line with 10 units of spacing on each
 * side, then a content row.
 */
@Composable
private fun SysMessageListItem(
    item: SysMessageItemUi,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: clip comes before background so the surface colour is cut to
    // the 12-unit rounded corners. Padding comes after background so the 16-unit inset is filled
    // with that colour.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(ColorPalette.surface())
            .padding(dimensionResource(R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = item.titleText,
                color = ColorPalette.primaryText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = item.timeText,
                color = ColorPalette.secondaryText(),
                fontSize = 12.sp
            )
        }

        Spacer(
            modifier = Modifier.height(dimensionResource(R.dimen.dp_10))
        )

        CommonLine(1.dp, color = ColorPalette.surface())

        Spacer(
            modifier = Modifier.height(dimensionResource(R.dimen.dp_10))
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f, fill = false) lets the content take at most the width left over without
            // stretching to fill it. A short text stays short, while a long one wraps to two lines
            // and ends with an ellipsis before the chevron.
            Text(
                text = item.contentText,
                modifier = Modifier.weight(1f, fill = false),
                color = ColorPalette.tertiaryText(),
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // The chevron depends on item.isReview, while the click routing in
            // SysMessageScreenContent checks typeValue against SysMessageType.Review. The two
            // fields are read independently.
            if (item.isReview) {
                Text(
                    text = ">",
                    color = ColorPalette.secondaryText(),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_8))
                )
            }
        }
    }
}

/**
 * Design-time preview only.
 */
@Composable
@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFFF7F7F7)
private fun SysMessageScreenPreview() {
    // Builds one System and one Review item so that both card variants, with and without the
    // chevron, appear in the preview.
    val mockUiState = SysMessageUiState(
        items = listOf(
            SysMessageItemUi(
                idText = "preview_1",
                titleText = "系统通知",
                contentText = "这是一条系统消息预览内容，仅用于界面预览，不影响真实数据。",
                timeText = "2024-01-01 12:00",
                typeValue = SysMessageType.System
            ),
            SysMessageItemUi(
                idText = "preview_2",
                titleText = "审核通知",
                contentText = "您的作品审核状态已更新，点击查看详情。",
                timeText = "2024-01-02 08:30",
                typeValue = SysMessageType.Review
            )
        ),
        basUiState = BasUiState.DefaultBasUiState,
    )

    // Goes through the public SysMessageScreen entry point with no-op callbacks, so the preview
    // exercises the same wiring as real callers.
    SysMessageScreen(
        state = mockUiState,
        onBack = {},
        onRefresh = {},
        onLoadMore = {},
        onIdClick = {},
        onItemClick = {}
    )
}

/**
 * Public entry point. Every callback defaults to a no-op, so callers pass only the events they
 * handle.
 */
@Composable
@RequiresApi(13)
fun SysMessageScreen(
    state: SysMessageUiState,
    onBack: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onIdClick: (String) -> Unit = {},
    onItemClick: (SysMessageItemUi) -> Unit = {},
) {
    // Forces fillMaxSize on the content; callers of this entry point cannot supply their own
    // modifier.
    SysMessageScreenContent(
        uiState = state,
        items = state.items,
        onBack = onBack,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        onIdClick = onIdClick,
        onItemClick = onItemClick,
        modifier = Modifier.fillMaxSize()
    )
}
