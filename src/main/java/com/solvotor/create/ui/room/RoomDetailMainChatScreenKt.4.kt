/*
 * Supports the room chat screen with small Compose and view helpers. A Compose slot hosts a
 * fit-center AppCompatImageView and hands it to loadVoiceLoadingImage, and a remembered popup
 * positioner places a popup against a fixed anchor rectangle. A preview builds a finished,
 * already-voted task state from the sample data. selectListState turns the message list and the
 * empty flag into a BasUiState. The rest are no-op sinks and plain get/set wrappers around
 * MutableState<Boolean>.
 */
package com.solvotor.create.ui.room

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.PopupPositionProvider
import app.carousel.BasUiState
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Discards its argument, null included, and returns Unit.
 */
fun ignoreLong(ignored: Long?) = Unit

fun ignoreInt(ignored: Int) = Unit

@Composable
fun SafeVoiceLoadingImage(modifier: Modifier = Modifier) {
    // The factory builds the view once; the update block can run again on recomposition, so
    // loadVoiceLoadingImage may receive the same view several times.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        },
        update = { imageView ->
            loadVoiceLoadingImage(imageView)
        },
    )
}

@Composable
fun rememberAtButtonPopupPositionProvider(anchorBounds: IntRect): PopupPositionProvider {
    // Keyed on anchorBounds, so a new provider is built only when the rectangle changes.
    // calculatePosition ignores the bounds Compose passes in and uses this captured value.
    return remember(anchorBounds) {
        object : PopupPositionProvider {
            // Positions against the remembered anchor: right edges aligned, 8px above the anchor,
            // or 8px below it when there is no room above.
            override fun calculatePosition(
                anchorBoundsUnused: IntRect,
                windowSize: androidx.compose.ui.unit.IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: androidx.compose.ui.unit.IntSize,
            ): IntOffset {
                val popupWidth = popupContentSize.width
                val popupHeight = popupContentSize.height
                // With anchor right 500, popup width 200 and window width 1080, x is 300, which is
                // kept within 0 to 880.
                val x = (anchorBounds.right - popupWidth).coerceIn(0, windowSize.width - popupWidth)
                // With anchor top 100 and popup height 150, above is -58, so the popup goes to
                // bottom + 8. That value is only capped at the window height minus the popup
                // height, with no lower limit.
                val y = (anchorBounds.top - popupHeight - 8).let { above ->
                    if (above >= 0) above else (anchorBounds.bottom + 8).coerceAtMost(windowSize.height - popupHeight)
                }
                return IntOffset(x, y)
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RoomDetailMainChatScreenTaskFinishedVotedPreview() {
    val sample = RoomDetailUiState.sample()
    // Appends a TASK_SUMMARY message with taskFinishedPollHasMine set, so the preview shows the
    // voted summary card.
    roomDetailMainChatScreen(
        roomTitle = sample.roomTitle,
        taskTitle = sample.taskTitle,
        taskDescText = sample.taskDescText,
        taskTimeText = sample.taskTimeText,
        taskSummaryTitle = sample.taskSummaryTitle,
        taskSummaryText = sample.taskSummaryText,
        taskSummaryParticipants = sample.taskSummaryParticipants,
        taskFinished = true,
        chatStickToBottom = false,
        taskFinishedPollHasMine = true,
        renderedChatMessages = sample.chatMessages + MainChatMessageItem(
            "summary_preview_voted",
            com.solvotor.resource.R.drawable.ic_default_head,
            senderName = "系统消息",
            senderRole = "刚刚",
            text = sample.taskSummaryTitle,
            type = MainChatMessageType.TASK_SUMMARY,
            messageId = 1001L,
            summaryTaskTitle = sample.roomTitle,
            summaryParticipants = sample.taskSummaryText,
            taskFinishedPollHasMine = true,
            taskFinishedTagText = sample.taskSummaryText,
        ),
    )
}
/**
 * Builds the same fit-center view as the factory above, as a new instance on each call.
 */
fun createFitCenterImageView(context: android.content.Context): androidx.appcompat.widget.AppCompatImageView =
    androidx.appcompat.widget.AppCompatImageView(context).apply {
        scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
    }

// Any rendered message shows the list; otherwise the flag picks the empty state over loading.
fun selectListState(isEmpty: Boolean, renderedMessages: List<MainChatMessageItem>): BasUiState = when {
    // This check comes first, so a non-empty list wins even when isEmpty is true.
    renderedMessages.isNotEmpty() -> BasUiState.DefaultBasUiState
    isEmpty -> BasUiState.EmptyState()
    else -> BasUiState.Loading
}

/**
 * Writing the value makes composables that read this state recompose.
 */
fun setBooleanState3(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getBooleanState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
