/*
 * Renders one tab of the inspiration area as a pull-to-refresh, paginated list of room task cards.
 * InspirationTaskTabContent passes the UI state, request state and the refresh and load-more
 * callbacks to RefreshLayoutExt, whose content is a LazyColumn. Each row is an
 * InspirationTaskItem, which forwards everything to RoomTaskItemCard. The caller owns the item
 * list and its loading, and this code only displays the items and reports gestures back through
 * the callbacks.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import app.carousel.BasUiState

import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.create.ui.task.TaskItemCard
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt
import com.solvotor.create.ui.task.RoomTaskItemCard

/**
 * 灵感区单个状态 Tab 的列表实现。
 *
 * 它通过 refreshLayoutExt 接管刷新和分页。
 */
@Composable
fun InspirationTaskTabContent(
    items: List<RoomTaskInfoVo>,
    basUiState: BasUiState,
    requestState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onClick: (RoomTaskInfoVo) -> Unit = {},
    onEndClick: (RoomTaskInfoVo) -> Unit = {},
    onViewClick: (RoomTaskInfoVo) -> Unit = {},
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    distance: Dp? = null,
    containerModifier: Modifier = Modifier,
) {
    // One list state is passed both to RefreshLayoutExt as contentScrollState and to the LazyColumn,
    // so both see the same scroll position. It is remembered so that position survives
    // recomposition.
    val listState = rememberLazyListState()

    // `enabled` becomes `refreshEnabled` and `distance` becomes `height`. `containerModifier`
    // (with `fillMaxSize`) styles the refresh container, while `modifier` styles only the inner
    // LazyColumn, so the two modifiers apply to different layers.
    RefreshLayoutExt(
        viewState = basUiState,
        requestState = requestState,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = listState,
        modifier = containerModifier.fillMaxSize(),
        refreshEnabled = enabled,
        height = distance,
    ) {
        LazyColumn(
            modifier = modifier,
            state = listState,
        ) {
            // Each key is the item's id, or the item's hashCode when id is null. LazyColumn keys
            // must be unique, so duplicate ids, or null-id items with equal hash codes, would
            // clash.
            items(
                count = items.size,
                key = { index -> items[index].id ?: items[index].hashCode() },
            ) { index ->
                val item = items[index]
                // Each row's lambdas capture that row's item, turning the card's parameterless
                // callbacks into per-item calls. The padding on start, end and bottom, but not
                // top, leaves one 16dp gap between cards.
                InspirationTaskItem(
                    item = item,
                    onClick = { onClick(item) },
                    onEndClick = { onEndClick(item) },
                    onViewClick = { onViewClick(item) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_16),
                        ),
                )
            }
        }
    }
}

/**
 * 灵感区任务卡片。
 *
 * 它直接复用共享任务卡片。
 */
@Composable
fun InspirationTaskItem(
    item: RoomTaskInfoVo,
    onClick: () -> Unit,
    onEndClick: () -> Unit,
    onViewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arguments are passed by position, so their order must match RoomTaskItemCard's parameter
    // order.
    RoomTaskItemCard(
        item,
        onClick,
        onEndClick,
        onViewClick,
        modifier,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF292929)
/**
 * 灵感区任务卡片预览。
 *
 * 它用于检查共享任务卡片在 Tab 内容上下文中的展示效果。
 */
@Composable
fun InspirationTaskItemPreview() {
    // Sample item with id 1 and both status fields set to 1; every callback is a no-op.
    InspirationTaskItem(
        item = RoomTaskInfoVo(
            id = 1L,
            title = "在第一章尾声加入角色的抉择与未知信号提示",
            status = 1L,
            displayStatus = 1L,
            description = "补充第一章节结尾悬念",
        ),
        onClick = {},
        onEndClick = {},
        onViewClick = {},
        modifier = Modifier.padding(dimensionResource(R.dimen.dp_16)),
    )
}
