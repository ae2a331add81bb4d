/*
 * Draws a rounded, bordered task card for a room detail screen, with a two-action menu that opens
 * from its badge. In compact mode the card is a single clickable row with an icon, a fixed label
 * and an arrow. Otherwise it stacks the title and description, pins the time text to the
 * bottom-left and puts a badge at the top-right. Only when canManageTask is true does the badge
 * react to taps and show an arrow. The popup then reads menuExpanded and a horizontal offset that
 * the position provider writes during layout.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.onClick
import com.solvotor.ui.widget.cardBorder
import kotlin.ranges.coerceIn
import kotlin.text.Regex

@Composable
fun RoomDetailTaskCard(
    taskTitle: String,
    taskDesc: String,
    taskTimeText: String,
    isCompact: Boolean,
    canManageTask: Boolean,
    onTaskClick: () -> Unit,
    onEndTaskClick: () -> Unit,
    onPublishTaskClick: () -> Unit
) {
    // Read and changed only through toggleFlag, getVisibilityState, clearFlag and
    // setRecordingFlag; remember keeps it across recompositions of this card.
    val menuExpanded = remember { mutableStateOf(false) }
    // Despite its name, it holds the distance in pixels from the popup's left edge to the anchor's
    // centre. calculatePosition writes it each time the popup is placed, and
    // renderTwoActionButtons receives it.
    val menuAnchorWidth = remember { mutableIntStateOf(0) }
    // Places the menu below the anchor, right-aligned, and records the anchor's centre inside the popup
    val taskMenuPositionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Lines up the popup's right edge with the anchor's right edge, then clamps it
                // inside the window. Example: anchor right 1000, popup width 300 and window width
                // 1080 give 700, inside 0..780.
                val x = (anchorBounds.right - popupContentSize.width).coerceIn(0, windowSize.width - popupContentSize.width)
                // Two pixels below the anchor; a popup near the window bottom is pushed up rather
                // than cut off.
                val y = (anchorBounds.bottom + 2).coerceIn(0, windowSize.height - popupContentSize.height)
                // Integer midpoint, so left 900 and right 1000 give 950.
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // Converts the centre into popup-local coordinates and keeps it at least 8 px from
                // either popup edge. With the numbers above, 950 - 700 = 250, which lies within
                // 8..292, so 250 is stored.
                menuAnchorWidth.intValue = (anchorCenterX - x).coerceIn(8, popupContentSize.width - 8)
                return IntOffset(x, y)
            }
        }
    }
    val c = ColorPalette
    // The 120 dp minimum height applies only to the expanded layout. Clipping before cardBorder
    // rounds the content to the same 10 dp radius.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (!isCompact) Modifier.heightIn(min = dimensionResource(R.dimen.dp_120)) else Modifier)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .cardBorder(
                dimensionResource(R.dimen.dp_10),
                Color(0x00A650EF),
                Color(0x478C86F4),
                c.textPrimary()
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Compact mode shows no title, description, time or menu; only onTaskClick stays
        // reachable.
        if (isCompact) {
            // onClick comes before padding, so the padded area is part of the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onClick { onTaskClick() }
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_task_small),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
                // weight(1f) gives the label the leftover width and ellipsizes it, keeping the
                // arrow at the right end.
                Text(
                    text = "任务发现",
                    modifier = Modifier.weight(1f),
                    color = c.textPrimary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(text = "▼", color = c.textPrimary(), fontSize = 12.sp)
            }
        } else {
            // The 28 dp bottom padding leaves room for the time text drawn over the card's
            // bottom-left. Here onClick comes after padding, so taps in the padding do not reach
            // onTaskClick.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), top = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_28))
                    .onClick { onTaskClick() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The end padding equals the 84 dp badge width, so a long title is cut off with an
                // ellipsis before it runs under the badge.
                Text(
                    text = taskTitle,
                    color = c.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.dp_84))
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                // With no maxLines, a long description can grow the card past its 120 dp minimum.
                Text(
                    text = taskDesc,
                    color = c.textPrimary(),
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            }
            // Aligned to the Box, not the Column, so it stays at the bottom-left however tall the
            // description makes the card.
            Text(
                text = taskTimeText,
                color = c.textSecondary(),
                fontSize = 12.sp,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
            )

            // Declared after the Column, so it draws over the card's top-right corner; the tap
            // handler is attached only when canManageTask is true.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(dimensionResource(R.dimen.dp_84), dimensionResource(R.dimen.dp_28))
                    .then(if (canManageTask) Modifier.onClick { toggleFlag(menuExpanded) } else Modifier)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_task_bg),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillBounds
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = dimensionResource(R.dimen.dp_8), vertical = dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "任务",
                        color = c.badgeText(),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_4))
                    )
                    // Uses the same condition that enables the badge's tap handler, so the arrow
                    // appears only when the badge responds.
                    if (canManageTask) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                        Image(
                            painter = painterResource(R.drawable.ic_drop_down_white),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen.dp_10)),
                            colorFilter = ColorFilter.tint(c.iconTint())
                        )
                    }
                }
                // canManageTask is checked again, so the popup is not composed without that
                // permission even if the flag was left set.
                if (canManageTask && getVisibilityState(menuExpanded)) {
                    // focusable = true lets back presses and taps outside the popup reach
                    // onDismissRequest, which calls clearFlag on menuExpanded.
                    Popup(
                        popupPositionProvider = taskMenuPositionProvider,
                        onDismissRequest = { clearFlag(menuExpanded) },
                        properties = PopupProperties(focusable = true)
                    ) {
                        // Receives the stored anchor offset first, then the end-task action, then
                        // the publish-task action.
                        renderTwoActionButtons(
                            menuAnchorWidth.intValue,
                            {
                                // Passes false for menuExpanded to setRecordingFlag before the
                                // caller's handler runs; the publish action below uses the same
                                // order.
                                setRecordingFlag(menuExpanded, false)
                                onEndTaskClick()
                            },
                            {
                                setRecordingFlag(menuExpanded, false)
                                onPublishTaskClick()
                            }
                        )
                    }
                }
            }
        }
    }
}

val mentionRegex: Regex = Regex("@[^\\s@]+")

/**
 * Matches one pair of ASCII or full-width parentheses with no parenthesis of the same kind inside.
 * In "a((b))" only "(b)" matches, and "(x）" matches nothing because the two kinds are mixed.
 */
val parenthesizedTextRegex: Regex = Regex("\\([^()]*\\)|（[^（）]*）")
