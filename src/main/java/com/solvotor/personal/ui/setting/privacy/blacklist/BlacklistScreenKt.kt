/*
 * Renders the blacklist privacy-settings page in Compose: a title bar with a back action, then a
 * scrolling list of blocked users, each row showing an avatar, a nickname and a remove button.
 * BlacklistScreen reads a BlacklistUiState. It passes state.basUiState to BasUiStateView and
 * supplies the list of state.blacklist rows as that view's content. Taps are handed outward as
 * callbacks: the back icon calls onBackClick, and each row's button calls onRemoveClick with that
 * row's item. The screen keeps no state of its own, so a removal shows on screen only once the
 * caller supplies a new state. The preview functions feed in fixed sample items.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import app.carousel.BaseView as BasUiStateView

import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.RoundedImage

/**
 * 设置 - 隐私设置 - 黑名单
 */
@Composable
fun BlacklistItemView(item: BlacklistItem, onRemoveClick: () -> Unit) {
    val context = LocalContext.current
    // Each row is a card 64 units high with 12-unit rounded corners and 16 units of horizontal
    // padding. The background comes before padding in the modifier chain, so its colour fills the
    // whole row, padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_64))
            .background(
                color = ColorPalette.itemBackground(),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(
                    dimensionResource(
                        R.dimen.dp_12
                    )
                )
            )
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The avatar is drawn at 48 units and clipped to a circle. The default head drawable is
        // given as both the placeholder and the error image.
        RoundedImage(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_48)).clip(CircleShape),
            imageUrl = item.avatar,
            placeholderRes = R.drawable.ic_default_head,
            contentScale = ContentScale.Crop,
            contentDescription = null,
            errorRes = R.drawable.ic_default_head,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the nickname all the width left after the avatar, the 12dp spacer and
        // the 76dp button. Because of this, the button stays at the right end however long the
        // nickname is.
        Text(
            text = item.nickname,
            modifier = Modifier.weight(1f),
            color = ColorPalette.textColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
        // The remove button is a 76 by 30 pill. Its corner radius of 15 is half the 30dp height,
        // so both ends are fully round. clickable is applied after sizing, so the tap area matches
        // the pill.
        Box(
            modifier = Modifier
                .size(width = 76.dp, height = 30.dp)
                .background(
                    ColorPalette.removeButtonBackground(),
                    RoundedCornerShape(15.dp)
                )
                .clickable { onRemoveClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "移除",
                color = ColorPalette.textColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

@Preview(name = "黑名单-单条", showBackground = true, backgroundColor = 0xFF)
@Composable
fun BlacklistItemViewPreview() {
    Box(modifier = Modifier.padding(16.dp)) {
        // Shows a single row with sample data. Its remove callback does nothing.
        BlacklistItemView(
            item = BlacklistItem(
                userId = "10001",
                nickname = "小七创作号",
                avatar = "",
            ),
            onRemoveClick = {},
        )
    }
}

/**
 * Renders only what state holds. Back and remove taps are reported through callbacks, and both
 * default to doing nothing.
 */
@RequiresApi(13)
@Composable
fun BlacklistScreen(
    state: BlacklistUiState,
    onBackClick: () -> Unit = {},
    onRemoveClick: (BlacklistItem) -> Unit = {},
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val widthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val heightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize()) {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //标题栏
                CommonTitle(
                    title = "黑名单",
                    backIconRes = R.drawable.ic_back_white,
                    onClick = onBackClick,
                )
                // Leaves a 24-unit gap between the title bar and the list area.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                // The list is passed as content to BasUiStateView, which is driven by
                // state.basUiState. The LazyColumn adds 20 units of side padding, 24 units at the
                // bottom and 16 units between rows.
                BasUiStateView(
                    state = state.basUiState,
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                start = dimensionResource(R.dimen.dp_20),
                                end = dimensionResource(R.dimen.dp_20),
                                bottom = dimensionResource(R.dimen.dp_24)
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
                        ) {
                            // Each row's lambda captures its own item, so onRemoveClick receives
                            // the exact BlacklistItem that was tapped rather than an index. With
                            // no key given, rows are identified by their position.
                            items(state.blacklist) { item ->
                                BlacklistItemView(item = item, onRemoveClick = { onRemoveClick(item) })
                            }
                        }
                    }
                )

            }
        }
    }
}

@RequiresApi(13)
@Preview(name = "黑名单-页面", showBackground = true, backgroundColor = 0xFF)
@Composable
fun BlacklistScreenPreview() {
    // Only blacklist is set here, so basUiState takes its default value from BlacklistUiState.
    BlacklistScreen(
        state = BlacklistUiState(
            blacklist = previewBlacklistItems()
        ),
        onBackClick = {},
        onRemoveClick = {},
    )
}

// 预览用的示例数据
fun previewBlacklistItems(): List<BlacklistItem> {
    // Returns two fixed users, both with empty avatar strings.
    return listOf(
        BlacklistItem("10001", "小七创作号", ""),
        BlacklistItem("10002", "测试用户A", ""),
    )
}
