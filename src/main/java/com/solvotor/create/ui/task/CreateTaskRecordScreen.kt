/*
 * Builds a Compose screen for browsing task records; it only renders a CreateTaskRecordUiState and
 * reports user actions through callbacks, holding no state of its own. A title bar sits above a
 * region whose content is chosen by basUiState. When that state shows content, it is a
 * pull-to-refresh, load-more list of RoomTaskItemCard entries. A detail dialog and an end-task
 * confirmation dialog are drawn after the main column so they overlay it. Three previews render it
 * with empty, sample-filled and loading states.
 */
package com.solvotor.create.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import app.carousel.BasUiState
import app.carousel.renderState
import app.theme.ColorPalette

import com.solvotor.create.ui.inspiration.getDescriptionOrDefault
import com.solvotor.create.ui.inspiration.getSummaryOrDefault
import com.solvotor.create.ui.inspiration.getTitleOrDefault
import com.solvotor.resource.R
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * Every callback defaults to a no-op, so callers such as the previews can pass only the ones they
 * need. Item callbacks receive the item id as a string.
 */
@Composable
fun CreateTaskRecordScreen(
    state: CreateTaskRecordUiState,
    onBack: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onRetry: () -> Unit = {},
    onItemClick: (String) -> Unit = {},
    onItemSelect: (String) -> Unit = {},
    onEndTask: () -> Unit = {},
    onConfirmEndTask: () -> Unit = {},
    onDismissEndTaskDialog: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The back icon and title share one click handler, onBack.
        CommonTitle(
            title = "任务记录",
            color = ColorPalette.titleText(),
            backIconRes = R.drawable.ic_back_white,
            onClick = onBack
        )

        // weight(1f) gives this box all the height left under the title bar, so the list fills the
        // rest of the screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(
                    1f
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The refresh layout and list are supplied only as content; what the other view
            // states show is left to renderState.
            state.basUiState.renderState(
                modifier = Modifier.fillMaxSize(),
                content = {
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = state.refreshLayoutState,
                        onLoadMore = onLoadMore,
                        onRefresh = onRefresh
                    ) {
                        // The gap between cards comes from each card's own 16dp bottom padding,
                        // because spacedBy adds nothing. The list's 16dp vertical content padding
                        // adds to the last card's padding, leaving 32dp of space below it.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = dimensionResource(R.dimen.dp_16), ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_0))
                        ) {
                            // LazyColumn keys must be unique. An item with a null id falls back to
                            // its hashCode as its key. The card's primary and tertiary clicks both
                            // call onItemClick, while the secondary click calls onItemSelect. A
                            // null id reaches either callback as an empty string.
                            items(
                                items = state.items,
                                key = { it.id ?: it.hashCode() }
                            ) { item->
                                RoomTaskItemCard(
                                    item = item,
                                    onPrimaryClick = {
                                        onItemClick(item.id?.toString() ?: "") },
                                    onSecondaryClick = {
                                        onItemSelect(item.id?.toString() ?: "") },
                                    onTertiaryClick = {
                                        onItemClick(item.id?.toString() ?: "") },
                                    modifier = Modifier.fillMaxWidth().padding(
                                        start = dimensionResource(R.dimen.dp_16),
                                        end = dimensionResource(R.dimen.dp_16),
                                        bottom = dimensionResource(R.dimen.dp_16)
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }

    }
    // The detail dialog is composed whenever detailItem is non-null. The title, description and
    // summary helpers supply defaults for missing fields.
    state.detailItem?.let { detail ->
        TaskRecordDetailDialog(
            title = detail.getTitleOrDefault(),
            description = detail.getDescriptionOrDefault(),
            contentText = detail.getSummaryOrDefault(),
            onDismiss = onEndTask
        )
    }
    // Confirmation before ending the current task
    CenterDialog(
        visible = state.showEndConfirmDialog,
        onDismiss = onDismissEndTaskDialog,
        title = "结束任务",
        message = "确认结束当前任务吗？",
        showCancel = true,
        showConfirm = true,
        cancelText = "取消",
        confirmText = "结束",
        onCancel = onDismissEndTaskDialog,
        onConfirm = onConfirmEndTask,
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )
}

/**
 * All three previews draw on a black background, so the screen's own background colour is what
 * shows.
 */
@Composable
@Preview(
    name = "空状态",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun EmptyPreview() {
    // Only items and basUiState are set here; every other state field keeps its default value.
    val emptyState = CreateTaskRecordUiState(
        items = emptyList(),
        basUiState = BasUiState.EmptyState(
            message = "暂无任务记录～",
            textColor = ColorPalette.hintText()
        )
    )
    // Preview calls leave the dialog callbacks at their no-op defaults.
    CreateTaskRecordScreen(
        state = emptyState,
        onBack = {},
        onRefresh = {},
        onLoadMore = {},
        onRetry = {},
        onItemClick = {},
        onItemSelect = {}
    )
}

@Composable
@Preview(
    name = "有数据",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun FilledPreview() {
    // The filled preview takes its data from the view model's sample-state factory rather than
    // building a list inline.
    val sample = CreateTaskRecordVM.createSampleState()
    CreateTaskRecordScreen(
        state = sample,
        onBack = {},
        onRefresh = {},
        onLoadMore = {},
        onRetry = {},
        onItemClick = {},
        onItemSelect = {}
    )
}

@Composable
@Preview(
    name = "加载中",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun LoadingPreview() {
    // With the Loading state, renderState decides what appears in place of the list, so the empty
    // items list is never shown.
    val loadingState = CreateTaskRecordUiState(
        items = emptyList(),
        basUiState = BasUiState.Loading
    )
    CreateTaskRecordScreen(
        state = loadingState,
        onBack = {},
        onRefresh = {},
        onLoadMore = {},
        onRetry = {},
        onItemClick = {},
        onItemSelect = {}
    )
}
