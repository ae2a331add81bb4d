/*
 * Builds the top action row of a room detail screen, with a "more" icon that opens an anchored
 * popup menu and a close icon, and adds helpers that turn a promotion record into countdown text
 * and a status label. The popup position provider works out where the menu goes and, while doing
 * so, writes the arrow offset into Compose state that the menu content reads. Each menu callback
 * hides the popup before it forwards to the caller's action.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.clickableExt

@Composable
fun RoomDetailTopActionButtons(
    onMoreClick: () -> Unit,
    onClose: () -> Unit,
    canEdit: Boolean,
    onAction1: () -> Unit,
    onAction2: () -> Unit,
    onAction3: () -> Unit,
    onAction4: () -> Unit,
    modifier: Modifier = Modifier
) {
    var showPopup by remember { mutableStateOf(false) }
    var arrowOffsetX by remember { mutableIntStateOf(0) }
    // The provider is remembered with no keys, so one object lives for the whole composition. It
    // writes `arrowOffsetX` during layout, which recomposes the popup content so the arrow moves
    // to the new position.
    val popupPositionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // 右对齐锚点：菜单右侧与按钮对齐
                val x = (anchorBounds.right - popupContentSize.width)
                    .coerceIn(0, windowSize.width - popupContentSize.width)
                // For example, with anchor right 1000, popup width 300 and window width 1080, x is
                // 1000 - 300 = 700, which falls inside [0, 780]. The menu sits 8 px below the
                // anchor and is clamped so it stays inside the window height.
                val y = (anchorBounds.bottom + 8).coerceIn(
                    0,
                    windowSize.height - popupContentSize.height
                )

                // 计算箭头应该指向的位置：指向按钮的中心
                // 按钮中心的x坐标，然后减去菜单的x坐标，得到相对于菜单的偏移
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // For example, with anchor left 976 and right 1000, the centre is 988, and 988 -
                // 700 = 288. The range [8, 292] keeps the value unchanged, so the arrow points at
                // the button even after x was clamped.
                val relativeArrowX = anchorCenterX - x
                // 限制箭头在菜单范围内（至少距离左边缘8像素，距离右边缘8像素）
                arrowOffsetX = relativeArrowX.coerceIn(8, popupContentSize.width - 8)

                return IntOffset(x, y)
            }
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.ic_create_more),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .clickableExt {
                        onMoreClick()
                        // `onMoreClick` runs first, then the menu opens. Clicking again while the
                        // menu is open sets the flag to true again, so nothing changes.
                        showPopup = true
                    }
            )
            if (showPopup) {
                // The popup is focusable, so it gets the back key and outside taps. These reach
                // `onDismissRequest`, which clears the flag and removes the popup.
                Popup(
                    popupPositionProvider = popupPositionProvider,
                    onDismissRequest = { showPopup = false },
                    properties = PopupProperties(
                        focusable = true
                    )
                ) {
                    // `arrowOffsetX` is 0 until the first `calculatePosition` call has run.
                    renderActions(
                        arrowOffsetX,
                        canEdit,
                        {
                            // Clearing the flag first means the menu is gone on the next
                            // recomposition, whatever the forwarded action does.
                            showPopup = false
                            onAction1()
                        },
                        {
                            showPopup = false
                            onAction2()
                        },
                        {
                            showPopup = false
                            onAction3()
                        },
                        {
                            showPopup = false
                            onAction4()
                        },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickableExt { onClose() }
        )
    }
}

// 剩余秒数：优先使用接口返回的值，否则根据结束时间计算
fun formatEndCountdown(
    vo: RoomPromotionRecordRespVO,
    nowMillis: Long = System.currentTimeMillis()
): String? {
    // The server value is used only when it is positive. Null or 0 falls back to the resolved end
    // time. For example, with end 75_500 ms and now 10_000 ms, the result is 65 seconds. An end
    // time already passed gives 0, and a null end time makes the whole result null.
    val seconds = when {
        (vo.endTimeHotSeconds ?: 0L) > 0L -> vo.endTimeHotSeconds
        else -> resolveEndTime(vo)?.let { ((it - nowMillis) / 1000L).coerceAtLeast(0L) }
    }
    return seconds?.let { formatDuration(it) }
}

// 状态为0时显示“待上热门”，其余显示“上热门”
fun promotionStatusText(vo: RoomPromotionRecordRespVO): String {
    return if (vo.status == 0) "待上热门" else "上热门"
}

@Preview(showBackground = true)
@Composable
fun RoomDetailDeletedPreview() {
    // Previews the screen with the default state from `create()`, changing only `roomId`.
    RoomDetailScreen(
        RoomDetailUiState.create().copy(roomId = 2L),
    )
}
