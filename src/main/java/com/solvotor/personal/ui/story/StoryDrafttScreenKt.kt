/*
 * Shows the user's story drafts in a two-column grid with pull-to-refresh and load-more, and lets
 * the user delete a draft in two steps. StoryDraftScreen draws each StoryItem in state.items with
 * StoryDraftItem. A long press on a card, or a tap on its more icon, stores that draft in
 * deleteTarget and opens an action sheet. The sheet's delete action copies the draft id into
 * deleteId, which shows a confirmation dialog, and confirming passes that id to onDraftIdSelect.
 * Refresh, load-more, card taps and confirmed deletions are all passed out as callbacks, so the
 * screen itself keeps only this short-lived selection state.
 */
package com.solvotor.personal.ui.story

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.carousel.renderState
import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.RoundedImage as QKImageView
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState
import app.theme.ColorPalette

/**
 * Stateless draft list screen: onPrimary is wired to refresh, onSecondary to load-more,
 * onDraftSelect to a plain tap on a card, and onDraftIdSelect receives the id of a draft only
 * after the user picks delete in the sheet and then confirms in the dialog.
 */
@Composable
internal fun StoryDraftScreen(
    state: StoryDraftUiState,
    onBack: () -> Unit = {},
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onDraftIdSelect: (Long) -> Unit = {},
    onDraftSelect: (StoryItem) -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthPx = density.run { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = density.run { configuration.screenHeightDp.dp.toPx() }

    Box(Modifier.fillMaxSize()) {
        // Selection is kept in two separate states: deleteTarget is the draft whose sheet is open
        // and is cleared whenever the sheet hides, while deleteId holds only the id, so the
        // confirmation dialog still has it after deleteTarget has been cleared.
        val deleteTarget = remember { mutableStateOf<StoryItem?>(null) }
        val deleteId = remember { mutableStateOf<Long?>(null) }
        val actionSheetState = rememberBottomSheetState()
        // Forget the selected draft once the action sheet has been closed
        LaunchedEffect(actionSheetState.visibleState.value) {
            if (!actionSheetState.visibleState.value) {
                deleteTarget.value = null
            }
        }

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title bar whose back icon calls onBack.
            CommonTitle(
                title = "草稿",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBack,
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.dp_16)))

            // The refreshable grid is handed to renderState on basUiState as its content; that
            // call decides when the grid is drawn.
            state.basUiState.renderState(
                modifier = Modifier.fillMaxSize(),
                content = {
                    RefreshLayout(
                        modifier = Modifier.fillMaxSize(),
                        state = state.refreshLayoutState,
                        onRefresh = onPrimary,
                        onLoadMore = onSecondary
                    ) {
                        // Fixed two columns, with 20 dp side padding, 6 dp between columns and 12
                        // dp between rows, so each card is half of the remaining width.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                start = dimensionResource(R.dimen.dp_20),
                                end = dimensionResource(R.dimen.dp_20),
                                top = dimensionResource(R.dimen.dp_8),
                                bottom = dimensionResource(R.dimen.dp_16)
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6))
                        ) {
                            // Each draft gets a card. A tap opens it through onDraftSelect, and a
                            // long press does the same as the card's more icon: it marks the draft
                            // and shows the action sheet.
                            items(state.items) { draft ->
                                StoryDraftItem(
                                    draft,
                                    Modifier
                                        .fillMaxWidth()
                                        .combinedClickable(
                                            onClick = { onDraftSelect(draft) },
                                            onLongClick = {
                                                deleteTarget.value = draft
                                                actionSheetState.show()
                                            }
                                        )
                                ) {
                                    // Trailing lambda is StoryDraftItem's onClick, which fires
                                    // only from the more icon.
                                    deleteTarget.value = draft
                                    actionSheetState.show()
                                }
                            }
                        }
                    }
                }
            )
        }

        // Delete copies the selected draft's id into deleteId, which opens the dialog below. If no
        // draft is selected, deleteId becomes null and nothing appears. Cancel only clears the
        // selection.
        val actionItems = listOf(
            ActionItem("删除", { deleteId.value = deleteTarget.value?.id }, ColorPalette.deleteTextColor()),
            ActionItem("取消", { deleteTarget.value = null }, ColorPalette.cancelTextColor())
        )
        // Sheet over a 40% black scrim. Its visibility lives in actionSheetState, which the
        // LaunchedEffect above watches.
        iosActionSheet(
            state = actionSheetState,
            actions = actionItems,
            cancelText = "取消",
            scrimColor = Color.Black.copy(alpha = 0.4f)
        )

        // Visible only while deleteId is non-null. Dismiss, cancel and confirm all reset it to
        // null. Confirm reads the id and calls onDraftIdSelect before clearing it, so the order of
        // those two lines matters.
        CenterDialog(
            visible = deleteId.value != null,
            onDismiss = { deleteId.value = null },
            title = "提示",
            message = "确认删除该草稿吗？",
            showCancel = true,
            cancelText = "取消",
            confirmText = "确定",
            onCancel = { deleteId.value = null },
            onConfirm = {
                deleteId.value?.let(onDraftIdSelect)
                deleteId.value = null
            }
        )
    }
}

/**
 * One fixed-height draft card: the cover image fills a rounded box with a gradient border, and a
 * dark bottom band carries a type icon, the title and the creation time. onClick is bound only to
 * the more icon; taps and long presses on the rest of the card come from the modifier supplied by
 * the caller.
 */
@Composable
private fun StoryDraftItem(
    draft: StoryItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    val cornerRadius = 10.dp
    val borderWidth = 1.dp
    // Same colour throughout with alpha rising from 0x00 at the start through 0x66 at 55% to 0xFF
    // at the end, so the border fades in along the gradient direction.
    val borderBrush = Brush.linearGradient(
        0.0f to Color(0x0073D8F5),
        0.55f to Color(0x6673D8F5),
        1.0f to Color(0xFF73D8F5)
    )
    // Transparent container and zero elevation leave the card's look entirely to the bordered Box
    // inside it.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_236))
                .border(borderWidth, borderBrush, RoundedCornerShape(cornerRadius))
                .background(ColorPalette.cardBackgroundColor(), RoundedCornerShape(cornerRadius))
                .clip(RoundedCornerShape(cornerRadius))
        ) {
            // Inset by the border width so the cover does not paint over the gradient border
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(borderWidth)
                    .clip(RoundedCornerShape(cornerRadius - borderWidth)),
                contentAlignment = Alignment.Center
            ) {
                // The image's own corner radius is 0 because the enclosing clip already rounds it.
                // A missing or failing URL falls back to the default cover drawable.
                QKImageView(
                    modifier = Modifier.fillMaxSize(),
                    imageUrl = draft.thumbnailUrl,
                    placeholderRes = R.drawable.ic_cover_default,
                    cornerRadius = 0.dp,
                    contentScale = ContentScale.Crop,
                    contentDescription = draft.title,
                    errorRes = R.drawable.ic_cover_default
                )

                // Drawn after the image so it sits on top: a 60 dp band fading from transparent to
                // 72% black behind the text, keeping white text readable on any cover.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_60))
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.72f))
                            )
                        )
                        .padding(
                            start = dimensionResource(R.dimen.dp_12),
                            end = dimensionResource(R.dimen.dp_12),
                            bottom = dimensionResource(R.dimen.dp_12)
                        )
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {
                        // Icon choice depends only on whether type equals 1L; any other value,
                        // such as the preview's 2L, gets the creation icon.
                        Image(
                            painterResource(
                                if (draft.type == 1L) R.drawable.ico_role_small_white
                                else R.drawable.icon_creation_white
                            ),
                            null,
                            Modifier.size(dimensionResource(R.dimen.dp_20)),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            text = draft.title,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal,
                            color = ColorPalette.whiteTextColor(),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                    // A null createTime shows an empty string, so the line is still laid out and
                    // the title keeps its position.
                    Text(
                        text = draft.createTime ?: "",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Normal,
                        color = ColorPalette.whiteTextColor(),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // Drawn last, so it sits above the band at the bottom-right corner. Because
                // clickable is applied after padding and size, only the 24 dp icon responds to
                // taps, not its padding.
                Image(
                    painterResource(R.drawable.ic_more_white),
                    "More",
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            bottom = dimensionResource(R.dimen.dp_16),
                            end = dimensionResource(R.dimen.dp_12)
                        )
                        .size(dimensionResource(R.dimen.dp_24))
                        .clickable { onClick() }
                )
            }
        }
    }
}

/**
 * Design-time preview of one card with sample data; type 2L exercises the non-role icon branch.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewStoryDraftItem() {
    StoryDraftItem(
        draft = StoryItem(
            id = 1L,
            title = "海贼世界的空间之神",
            createTime = "2024-01-01",
            thumbnailUrl = "",
            status = 0L,
            type = 2L
        ),
        modifier = Modifier.fillMaxWidth()
    )
}
