/*
 * Renders one swipeable conversation row for a lazy list, where dragging left by the button width
 * reveals a red delete button under the row's content. The swipe state has two anchors, offset 0
 * for state 0 and minus the button width for state 1. That state sets the content's horizontal
 * offset and decides what a tap on the content does. Tapping delete reports the item id and closes
 * the row. Tapping open content closes it, and tapping closed content reports the conversation
 * type, its id and the avatar URL.
 */
package com.solvotor.message.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * itemContent indexes items directly, so each index must be in range for this list.
 */
class MessageItemContent(
    private val items: List<MessageItem>,
    private val onDelete: (String) -> Unit,
    private val onSwipeAction: (Int, String, String) -> Unit
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun LazyItemScope.itemContent(index: Int) {
        val item = items[index]

        val scope = rememberCoroutineScope()
        // Starts at state 0, the closed position.
        val swipeableState = rememberSwipeableState(0)

        val buttonWidth = 80.dp
        // Swipeable anchors are pixel offsets, so at density 2.0 this gives 160 px and an open
        // anchor of -160f.
        val buttonWidthPx = with(LocalDensity.current) { buttonWidth.toPx() }

        // The drag range runs only from -buttonWidthPx to 0, so only a leftward swipe opens the
        // row.
        val anchors = mapOf(
            0f to 0,
            -buttonWidthPx to 1
        )

        // With FractionalThreshold(0.3f), a drag released past 30% of the gap between anchors,
        // such as 48 px of 160, settles in the target state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) },
                    orientation = Orientation.Horizontal
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Кнопка удаления
            Box(
                modifier = Modifier
                    .width(buttonWidth)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(Color.Red)
                    .clickable {
                        // Deletion is reported before the close animation, which runs in a
                        // coroutine because animateTo suspends.
                        onDelete(item.itemId)
                        scope.launch { swipeableState.animateTo(0) }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text("删除", color = Color.White, fontWeight = FontWeight.Bold)
            }

            // Основной контент
            Box(modifier = Modifier
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .fillMaxWidth()
                .background(ColorPalette.itemBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                // This box is declared after the delete button, so it is drawn on top of it; its
                // offset follows the swipe and uncovers the button as the row opens.
                MessageListItem(
                    message = item,
                    onClick = {
                        if (swipeableState.currentValue == 0) {
                            // Type 1 (role chat) uses roleId and type 2 (story chat) storyId. Any
                            // other type, or a null id, yields an empty string.
                            val actionid = when (item.conversationType) {
                                0 -> ""
                                1 -> item.roleId?.toString() ?: ""
                                2 -> item.storyId?.toString() ?: ""
                                else -> ""
                            }
                            // Blank ids, for example from type 0 or a null roleId, produce no
                            // callback.
                            if (actionid.isNotBlank())
                                onSwipeAction(item.conversationType, actionid, item.avatarUrl)

                        } else {
                            // Если свайпнули — просто вернуть назад
                            scope.launch { swipeableState.animateTo(0) }
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
