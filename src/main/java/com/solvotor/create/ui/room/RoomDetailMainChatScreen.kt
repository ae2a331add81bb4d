package com.solvotor.create.ui.room

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import app.theme.ColorPalette

@Composable
fun RoomDetailVoiceHoldBar(
    isRecording: Boolean,
    isCancelMode: Boolean,
    modifier: Modifier = Modifier,
    extraModifier: Modifier = Modifier,
    onKeyboardToggle: () -> Unit = {},
    onTouch: (MotionEvent) -> Boolean
) {
    // 录音期间普通聊天框保持占位高度且透明隐藏，避免布局跳动
    Box(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.dp_44))
            .clip(RoundedCornerShape(20.dp))
            .then(extraModifier)
            .background(if (isRecording) Color.Transparent else ColorPalette.inputBarBackground())
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Alpha 0 hides the row without removing it, so the touch filter keeps receiving the
        // ongoing gesture while recording.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = if (isRecording) 0f else 1f },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this weighted area reads raw touches, so taps on the keyboard icon never reach
            // onTouch.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInteropFilter(onTouchEvent = onTouch),
                contentAlignment = Alignment.Center
            ) {
                // Cancel mode is checked first, so its label wins even while recording.
                val text = when {
                    isCancelMode -> "松开取消"
                    isRecording -> "松开结束"
                    else -> "按住说话"
                }
                Text(
                    text = text,
                    color = if (isRecording) ColorPalette.recordingText().copy(alpha = 0.95f) else ColorPalette.primaryText(),
                    fontSize = 14.sp
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_switch_keyboard),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .debouncedClickable(onClick = onKeyboardToggle)
            )
        }
    }
}

suspend fun snapToLatestMessage(
    messages: List<MainChatMessageItem>,
    reverseLayout: Boolean,
    listState: LazyListState
) {
    // An empty list has lastIndex -1, which is not a valid scroll target.
    if (messages.isEmpty()) return
    if (reverseLayout) {
        // In reverse layout, index 0 is aligned to the bottom edge, so no overflow correction
        // follows.
        listState.scrollToItem(0)
        return
    }
    listState.scrollToItem(messages.lastIndex)
    // Wait one frame so the layout info reflects the new scroll position
    withFrameNanos { }
    val layoutInfo = listState.layoutInfo
    // The last message may still be off screen after the jump, for example when it is taller than
    // the viewport, so nothing more is adjusted then.
    val lastItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == messages.lastIndex } ?: return
    // The bottom content padding is excluded so the message ends above the padding, not under it.
    val viewportEnd = layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding
    // Scroll further when the last message is only partly visible
    val overflow = lastItem.offset + lastItem.size - viewportEnd
    if (overflow <= 0) return
    listState.scrollBy(overflow.toFloat())
}
