package com.solvotor.create.ui.room

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.delay

// Places the popup above the anchor, or below it when there is no room above.
@Composable
private fun rememberReferencePopupPositionProvider(): PopupPositionProvider {
    // remember returns the same provider object on every recomposition.
    return remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Try above first: the popup's bottom sits 8 px over the anchor. Anchor top 100
                // with popup height 60 gives y = 32; anchor top 40 gives -20, which falls back
                // below.
                val nexttop = anchorBounds.top - popupContentSize.height - 8
                // x starts at the anchor's left edge, pulled left when needed so the popup's right
                // edge stays inside the window.
                return IntOffset(
                    x = anchorBounds.left.coerceIn(0, windowSize.width - popupContentSize.width),
                    y = if (nexttop < 0)
                        (anchorBounds.bottom + 8)
                            .coerceAtMost(windowSize.height - popupContentSize.height)
                    else
                        nexttop
                )
            }
        }
    }
}
private fun invokeAction2(action: () -> Unit) {
    action()
}
@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
private fun RoomDetailExpandSheetContentPreview() {
    Box(
        modifier = Modifier.fillMaxSize()
            .background(ColorPalette.pageBackground())
    ) {
                expandSheetContent(
                    RoomDetailUiState.create(),
                    2,
                    { noOpIntCallback(it) },
                    { ignoreString(it) },
                    ListState.RefreshState2.RefreshIdle,
                    { doNothing() },
                )
    }
}
private var MutableState<TextRange>.valueTC : TextRange
    get() = value
    set(value) {
        this.value = value
    }
@Composable
private fun rememberSecondsCountdown(
    seconds: Long,
    onFinished: () -> Unit = { noOpAction() }
): String {
    val initialText = formatDuration(seconds.coerceAtLeast(0L))
    // Keyed on seconds, so a new value cancels the running countdown and starts again from the new
    // value.
    return produceState(
        initialValue = initialText,
        key1 = seconds
    ) {
        // Negative input counts as 0: the loop never runs and the text stays at the initial value.
        var remaining = seconds.coerceAtLeast(0L)
        while (remaining > 0L) {
            // The wait comes before each decrement. For 3 the text shows 2, 1 and 0 after one, two
            // and three seconds.
            delay(1_000L)
            remaining--
            value = formatDurationText(remaining)
        }
        // Only a countdown that started above zero reports finishing. If the key changes or the
        // composable leaves composition, delay is cancelled and onFinished is not reached.
        if (seconds > 0L) {
            onFinished()
        }
    }.value
}
private fun invokeActionWithFlag(action: () -> Unit, flag: Boolean) {
    action()
}
fun noOpIntCallback(value: Int) {
}
private val MutableState<String>.valueText : String
    get() = value
private fun noOpAction() {
}
private fun ignoreString(it: String) {
}
@Composable
private fun RoomDetailTopMoreMenuPopup(
    anchorWidthPx: Int,
    isOwner: Boolean,
    onPublishTask: () -> Unit,
    onVersionManage: () -> Unit,
    onRoomSettings: () -> Unit,
    onReport: () -> Unit,
) {
    // The anchor width is turned from px into dp so it can feed the marker's dp offset.
    val menuOffsetX = with(LocalDensity.current) { anchorWidthPx.toDp() }
    Box(
    ) {
        Canvas(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(
                    x = menuOffsetX - dimensionResource(R.dimen.dp_7),
                    y = dimensionResource(R.dimen.dp_m_7)
                )
                .size(width = dimensionResource(R.dimen.dp_14), height = dimensionResource(R.dimen.dp_8))
        ) {
            drawTriangleMarker(this)
        }
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_118))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                .background(Color(0xFF5F6475))
                .padding(horizontal = dimensionResource(R.dimen.dp_14), vertical = dimensionResource(R.dimen.dp_12)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            horizontalAlignment = Alignment.Start
        ) {
            // Owners get three actions, with room settings set apart by a divider line. Everyone
            // else sees only report.
            if (isOwner) {
                renderMenuItem(
                    text = "发布任务",
                    iconRes = R.drawable.ic_pub_small_white,
                    onClick = onPublishTask
                )
                renderMenuItem(
                    text = "版本管理",
                    iconRes = R.drawable.ic_version,
                    onClick = onVersionManage
                )
                CommonLine(dimensionResource(R.dimen.dp_1))
                renderMenuItem(
                    text = "房间设置",
                    iconRes = R.drawable.ic_setting_small_white,
                    onClick = onRoomSettings
                )
            } else {
                renderMenuItem(
                    text = "举报",
                    iconRes = R.drawable.ic_report,
                    onClick = onReport
                )
            }
        }
    }
}
