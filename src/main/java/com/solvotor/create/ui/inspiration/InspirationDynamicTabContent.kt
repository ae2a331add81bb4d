/*
 * Draws the inspiration tab's dynamic feed. InspirationDynamicTabContent wraps a LazyColumn in
 * RefreshLayoutExt, and that list's single item hands the loaded RoomDynamicVO list to
 * OrderedStaggeredItemContent, which lays the cards out in two columns. Each card is an
 * InspirationDynamicItem showing a cover, a title, an author row and a like counter. Card taps and
 * like-area taps reach the callbacks given to InspirationDynamicTabContent together with the
 * tapped item, while refresh and load-more requests go to onRefresh and onLoadMore. A preview
 * composable renders one card from sample data.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.LikeIcon
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt

import app.carousel.BasUiState

import app.theme.ColorPalette

/**
 * 灵感 Tab 双列动态瀑布流卡片。
 *
 * @param item 当前展示的动态数据。
 * @param onClick 卡片点击回调。
 * @param onLongClick 点赞区域点击回调，动态 id 为空时不可点击。
 * @param modifier 小卡片外层修饰符。
 */
@Composable
fun InspirationDynamicItem(
    item: RoomDynamicVO,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // One corner radius serves the clip and the background. Because the clip is applied before the
    // background, both the background and every child, including the cover image, stay inside the
    // rounded shape.
    val corner = dimensionResource(R.dimen.dp_12)
    val isLiked = item.isLiked

    // The whole card is clickable through debouncedClick. The like row further down has its own
    // debounced click, which calls onLongClick instead.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .background(ColorPalette.cardBackground())
            .debouncedClick(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The cover height comes from item.pickSizeForDynamic() read as dp, while the width fills
        // the column. Cards in the same column can therefore have different heights.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(item.pickSizeForDynamic().dp),
            contentAlignment = Alignment.TopStart,
        ) {
            RoundedImage(
                imageUrl = item.coverUrl.ifBlank { null },
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = 0.dp,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                contentDescription = item.displayTitle,
                errorRes = R.drawable.ic_cover_default,
            )

            // The play icon appears only for video dynamics and is centred on the cover. Its null
            // content description marks it as decorative for accessibility services.
            if (item.isVideo) {
                Icon(
                    painter = painterResource(R.drawable.ic_play_btn),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_32))
                        .align(Alignment.Center),
                )
            }
        }

        // The title is capped at two lines with an ellipsis, so a long title adds at most two
        // lines of text to the card height.
        Text(
            text = item.displayTitle,
            color = ColorPalette.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_10),
                    top = dimensionResource(R.dimen.dp_8),
                    end = dimensionResource(R.dimen.dp_10),
                ),
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_10),
                    top = dimensionResource(R.dimen.dp_8),
                    end = dimensionResource(R.dimen.dp_10),
                    bottom = dimensionResource(R.dimen.dp_10),
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The author part takes weight 1f, so it gets all the width the like counter leaves
            // over. When space runs short, the nickname is the text that gets ellipsised.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RoundedImage(
                    imageUrl = item.avatarUrl.ifBlank { null },
                    placeholderRes = R.drawable.ic_default_head,
                    cornerRadius = dimensionResource(R.dimen.dp_10),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = item.displayNickname,
                    color = ColorPalette.textSecondary(),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))

            // A plain tap on this row calls onLongClick; a long press does not. When item.id is
            // null the click is disabled.
            Row(
                modifier = Modifier.debouncedClick(
                    enabled = item.id != null,
                    onClick = onLongClick,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LikeIcon(
                    isLiked = isLiked,
                    size = dimensionResource(R.dimen.dp_14),
                    unlikedTint = ColorPalette.textSecondary(),
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                Text(
                    text = CountFormatter.formatCompact(item.likeCountValue.toLong()),
                    color = ColorPalette.textSecondary(),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * 灵感 Tab 内部的双列瀑布流容器。
 *
 * @param items 当前 Tab 已加载的动态列表。
 * @param basUiState 页面基础状态。
 * @param requestState 列表请求状态。
 * @param onRefresh 下拉刷新回调。
 * @param onLoadMore 上拉加载回调。
 * @param onItemClick 动态小卡片点击回调。
 * @param onItemLongClick 动态小卡片点赞区域点击回调。
 * @param enabled 传给刷新布局的启用状态。
 * @param listModifier 列表修饰符。
 * @param refreshTriggerDistance 传给刷新布局的可选尺寸。
 * @param modifier 刷新布局修饰符。
 */
@Composable
fun InspirationDynamicTabContent(
    items: List<RoomDynamicVO>,
    basUiState: BasUiState,
    requestState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (RoomDynamicVO) -> Unit = {},
    onItemLongClick: (RoomDynamicVO) -> Unit = {},
    enabled: Boolean = true,
    listModifier: Modifier = Modifier,
    refreshTriggerDistance: Dp? = null,
    modifier: Modifier = Modifier,
) {
    // The same LazyListState goes to RefreshLayoutExt as contentScrollState and to the LazyColumn,
    // so both work on one scroll position.
    val listState = rememberLazyListState()
    // horizontalPadding insets the grid from the left and right edges. spacing is used both for
    // the gap between the two columns and for the gap between cards in a column.
    val horizontalPadding = dimensionResource(R.dimen.dp_16)
    val spacing = dimensionResource(R.dimen.dp_14)
    // enabled only sets refreshEnabled. refreshTriggerDistance is passed unchanged as height,
    // including when it is null. modifier sizes the refresh layout, while listModifier applies to
    // the inner list.
    RefreshLayoutExt(
        viewState = basUiState,
        requestState = requestState,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = listState,
        modifier = modifier.fillMaxSize(),
        refreshEnabled = enabled,
        height = refreshTriggerDistance,
    ) {
        LazyColumn(
            modifier = listModifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
        ) {
            // The whole two-column grid sits in one lazy item with a fixed key, so all cards are
            // composed together. The LazyColumn then only handles scrolling and padding.
            item(key = "ordered_staggered_content") {
                OrderedStaggeredItemContent(
                    spacing = spacing,
                    items = items,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                ).RenderOrderedItems(this)
            }
        }
    }
}

/**
 * Shows the first sample dynamic as a single card at a fixed 180 dp width with padding, using an
 * empty click handler.
 */
@Preview(showBackground = true, backgroundColor = 0xFF292929)
@Composable
fun InspirationDynamicItemPreview() {
    val item = sampleDynamics().first()
    InspirationDynamicItem(
        item = item,
        onClick = {},
        modifier = Modifier
            .width(180.dp)
            .padding(8.dp),
    )
}
