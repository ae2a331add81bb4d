/*
 * Builds parts of a room's detail chat screen in Compose. It includes a helper that scrolls a lazy
 * message list until the last message sits fully in view, regex patterns for mention and bracketed
 * text, and a helper that sets up VolcAsrManager again only when the configuration key changes. It
 * also has the hold-to-talk bar with its task-list popup, a task card with an anchored action
 * menu, and a floating vote bar. The composables keep open/closed flags in remembered MutableState
 * and report user actions only through their callbacks. The speech helper keeps its state in two
 * MutableState holders that the caller owns, so the caller must pass the same instances on every
 * call.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.GradientCheckbox
import dev.chrisbanes.haze.HazeState
import app.theme.ColorPalette
import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import app.asr.AsrListener
import app.asr.VolcAsrConfig
import app.asr.VolcAsrManager
import com.blankj.utilcode.util.PermissionUtils
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.PopupPositionProvider
import app.carousel.BasUiState
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import com.solvotor.ui.widget.cardBorder
import kotlin.text.Regex
import androidx.compose.ui.geometry.Rect
import com.bumptech.glide.Glide
import kotlin.math.roundToInt
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.platform.LocalDensity
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.RoundedImage as AvatarImage
import app.theme.ColorPalette as AppColors
import com.solvotor.ui.ext.debouncedClick as onClick
import com.solvotor.ui.ext.debouncedClick as appClickable
import com.solvotor.ui.ext.debouncedClick as clickAction

private val horizontalPadding = 12.dp

private val sectionSpacing = 10.dp






/**
 * Scrolls so the last item of messages is fully visible, correcting the position across later
 * frames, because a single scrollToItem can leave a tall or still-measuring last item partly
 * outside the viewport. When animateScroll is true, each correction animates; otherwise it snaps.
 * It suspends across frames, so it must be called from a coroutine running on the composition's
 * frame clock, such as a LaunchedEffect.
 */
private suspend fun snapToLatestMessage(
    messages: List<MainChatMessageItem>,
    animateScroll: Boolean,
    listState: LazyListState,
) {
    // Leaves a drag or fling in progress untouched and does nothing, rather than jumping the list
    // under the user's finger.
    if (listState.isScrollInProgress) {
        return
    }
    // With no messages there is no last index, so the list just returns to its top.
    if (messages.isEmpty()) {
        listState.scrollToItem(0)
        return
    }
    val lastIndex = messages.lastIndex
    // Putting the last index at the start of the viewport lets LazyColumn clamp at its end, so the
    // last item usually ends up near the bottom but is not guaranteed to be fully inside.
    listState.scrollToItem(lastIndex)
    // This can be null when layoutInfo has not yet been refreshed after the jump; the loop below
    // handles that case.
    var lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
    // At most four passes run. Each pass either waits one frame for the item to appear or applies
    // one measured correction, so the helper ends after a bounded number of frames even if the
    // layout keeps changing.
    repeat(4) {
        // A waiting pass uses up one of the four tries without scrolling, so an item that never
        // shows up makes the helper end silently.
        if (lastItemSnapshot == null) {
            withFrameNanos { }
            lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
            return@repeat
        }
        // Positive when the item's bottom runs past the viewport end. For example, offset 300,
        // size 900 and viewportEndOffset 1000 give 300 + 900 − 1000 = 200, so the list scrolls
        // down by 200 px.
        val bottomDelta = lastItemSnapshot!!.offset + lastItemSnapshot!!.size -
            listState.layoutInfo.viewportEndOffset
        // Positive when the item's top is above the viewport start. For example, offset −50 with
        // viewportStartOffset 0 gives 50, which becomes a −50 scroll that pulls the item back
        // down.
        val topDelta = listState.layoutInfo.viewportStartOffset - lastItemSnapshot!!.offset
        // Bottom overflow is checked first. An item taller than the viewport therefore gets its
        // bottom aligned, and its top is left cut off.
        val measuredTailDelta = when {
            bottomDelta > 0 -> bottomDelta
            topDelta > 0 -> -topDelta
            else -> 0
        }
        // Zero means the item already fits between both viewport edges, so no further passes are
        // needed.
        if (measuredTailDelta == 0) {
            return
        }
        val expectedScroll = measuredTailDelta.toFloat()
        if (animateScroll) {
            listState.animateScrollBy(expectedScroll)
        } else {
            listState.scrollBy(expectedScroll)
        }
        // Waits one frame so the next pass reads the layout produced by this scroll, not the stale
        // one, before deciding whether another correction is needed.
        withFrameNanos { }
        lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
    }
}

@JvmField
val mentionRegex = Regex("@[^\\s@]+")

/**
 * Matches a run wrapped in ASCII parentheses with no parenthesis inside, or the same shape
 * delimited by the two escaped characters. For example, in "x (a) (b(c))" it finds "(a)" and
 * "(c)", only the innermost groups.
 */
@JvmField
val bracketedTextRegex = Regex("\\([^()]*\\)|\uff08[^\uff08\uff09]*\uff09")



/**
 * Returns true when the speech manager is ready for configKey, and sets it up again when the key
 * differs. The caller must reuse the same isInitialized and initializedConfigKey holders, since
 * they are the only record of what was set up.
 */
private suspend fun ensureAsrInitialized(
    configKey: String,
    context: Context,
    voiceConfig: VolcConfigVO,
    userId: String,
    isInitialized: MutableState<Boolean>,
    initializedConfigKey: MutableState<String>
): Boolean {
    // Fast path: the same key was already set up, so no teardown or new setup happens.
    if (isInitialized.value && initializedConfigKey.value == configKey) return true
    // Tears down any earlier session before building the new one, so a key change never leaves two
    // configurations active.
    VolcAsrManager.destroy()
    // appId, accessToken and asrClusterId must be non-null here; the !! operator throws
    // NullPointerException if any is null. userId fills both uid and userId.
    val config = VolcAsrConfig(
        appId = voiceConfig.appId!!,
        accessToken = voiceConfig.accessToken!!,
        cluster = voiceConfig.asrClusterId!!,
        uid = userId,
        userId = userId,
        enabled = true
    )
    // On a failed init the holders are left unchanged and false is returned. Only a successful
    // init records the key.
    if (!VolcAsrManager.init(context, config)) return false
    // The key is stored before the flag is raised, so a reader that sees isInitialized true also
    // sees the matching key.
    initializedConfigKey.value = configKey
    isInitialized.value = true
    return true
}


/**
 * Draws the bottom bar: a task-list label on the left and a hold-to-talk button filling the rest.
 * Raw touch events go to onTouchEvent only while showInteractiveVoiceBar is true.
 * shouldCancelVoiceSend switches the button's border and text to the primary colour.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun RoomDetailVoiceHoldBar(
    showInteractiveVoiceBar: Boolean,
    shouldCancelVoiceSend: Boolean,
    iconDefaultColor: Modifier,
    iconErrorColor: Modifier,
    onPressStart: () -> Unit,
    onTouchEvent: (MotionEvent) -> Boolean,
    modifier: Modifier = Modifier,
    isToolbarVisible: Boolean = false,
    shouldToolbarExpanded: Boolean = false
) {
    // When the bar is not interactive, its label and border fall back to onPrimary at half
    // opacity.
    val buttonContentColor = if (showInteractiveVoiceBar) {
        LocalContentColor.current
    } else {
        MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)
    }
    val horizontalInset = 10.dp
    val taskToAttachmentGap = 20.dp
    // The right inset is 140 dp when the toolbar is expanded and 150 dp otherwise.
    val barRightInset = if (shouldToolbarExpanded) 140.dp else 150.dp
    // Only a visible but collapsed toolbar adds 6 dp, giving a top padding of 24 + 6 = 30 dp.
    // Every other combination keeps 24 dp.
    val toolbarVerticalShift = if (isToolbarVisible && !shouldToolbarExpanded) 6.dp else 0.dp

    Surface(
        modifier = modifier
            .padding(top = 24.dp + toolbarVerticalShift)
            .fillMaxWidth(),
        color = Color.Transparent
    ) {
        Row(
            modifier = Modifier
                .padding(start = horizontalInset, end = barRightInset, bottom = 10.dp)
                .fillMaxWidth()
        ) {
            // Open state for the task popup lives in this composition. Tapping the label sets it,
            // and the popup's dismiss callback clears it.
            var showTaskPopup by remember { mutableStateOf(false) }

            // 任务列表图标+文字（点击显示弹框）
            Row(
                modifier = Modifier
                    .padding(end = taskToAttachmentGap)
                    .align(Alignment.CenterVertically)
                    .clickable { showTaskPopup = true }
                    .padding(start = 0.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(com.solvotor.create.R.drawable.todo_list),
                    contentDescription = "任务列表",
                    tint = if (showInteractiveVoiceBar) MaterialTheme.colorScheme.primary else buttonContentColor,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "任务列表",
                    style = TextStyle(
                        color = buttonContentColor,
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Medium,
                    )
                )
            }

            // 任务列表弹框
            if (showTaskPopup) {
                // Calls the single-callback overload, which shows only a switch row.
                RoomDetailTaskMenuPopup(
                    onDismissRequest = { showTaskPopup = false }
                )
            }

            // The button is enabled only when interactive, and only then is pointerInteropFilter
            // attached. The Boolean that onTouchEvent returns decides whether Compose treats the
            // touch stream as consumed.
            Button(
                onClick = {
                    if (showInteractiveVoiceBar) {
                        // The press callback fires only for an interactive bar. The real
                        // hold-and-release handling comes through onTouchEvent.
                        onPressStart()
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        color = Color.Transparent,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(vertical = 12.dp, horizontal = 100.dp)
                    .then(
                        if (showInteractiveVoiceBar) Modifier.pointerInteropFilter(
                            onTouchEvent
                        ) else Modifier
                    ),
                enabled = showInteractiveVoiceBar,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = if (shouldCancelVoiceSend) MaterialTheme.colorScheme.primary else buttonContentColor,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.55f)
                ),
                border = BorderStroke(
                    1.dp,
                    if (shouldCancelVoiceSend) MaterialTheme.colorScheme.primary else buttonContentColor
                )
            ) {
                Text(
                    text = "按住说话"
                )
            }
        }

    }


}





/**
 * A non-focusable popup pinned to the parent's top-start corner. Tapping outside or pressing back
 * calls onDismissRequest, which here resets the caller's flag.
 */
@Composable
fun RoomDetailTaskMenuPopup(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    Popup(
        alignment = Alignment.TopStart,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = false, dismissOnBackPress = true)
    ) {
        Card(
            modifier = modifier
                .width(200.dp)
                .zIndex(6f),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "开始完成", modifier = Modifier.weight(1f))
                    // The switch is always shown off, and toggling it changes nothing.
                    Switch(checked = false, onCheckedChange = { })
                }
            }
        }
    }
}

















/**
 * Task card with two layouts. The compact one is a single clickable row with a fixed label. The
 * full one shows the title, description and time, plus a badge in the top-right corner. When
 * canManageTask is true, the badge opens a popup menu whose two actions call onEndTaskClick and
 * onPublishTaskClick.
 */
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
    // Open flag for the badge menu. It is read and changed only through toggleFlag,
    // getVisibilityState, clearFlag and setRecordingFlag.
    val menuExpanded = remember { mutableStateOf(false) }
    // Despite its name, it holds the anchor-centre offset in pixels from the popup's left edge.
    // The position provider writes it and the popup content reads it.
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
                // x right-aligns the popup to the anchor, then clamps it inside the window. For
                // example, with anchor right 1000, popup width 300 and window width 1080, x = 700.
                // With anchor right 200, x would be −100 and is clamped to 0.
                val x = (anchorBounds.right - popupContentSize.width).coerceIn(0, windowSize.width - popupContentSize.width)
                val y = (anchorBounds.bottom + 2).coerceIn(0, windowSize.height - popupContentSize.height)
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // Continuing the example, anchor left 800 gives centre 900, so the offset is 900 −
                // 700 = 200, inside the range 8 to 292. The clamp keeps the value at least 8 px
                // from either popup edge.
                menuAnchorWidth.intValue = (anchorCenterX - x).coerceIn(8, popupContentSize.width - 8)
                return IntOffset(x, y)
            }
        }
    }
    // A short local alias for ColorPalette, used for every colour in the card.
    val c = ColorPalette
    // The minimum height of dp_120 applies only to the full layout. The clip and cardBorder share
    // the dp_10 radius, so the border follows the rounded edge.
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
        // In compact mode the whole row opens the task; there is no badge, so the menu cannot
        // open.
        if (isCompact) {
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
            // The dp_28 bottom padding reserves space for the time text pinned to the bottom-left.
            // Tapping anywhere in the column calls onTaskClick.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), top = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_28))
                    .onClick { onTaskClick() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The end padding of dp_84 equals the badge width, so a long title ends in an
                // ellipsis before reaching the top-right badge.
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
                Text(
                    text = taskDesc,
                    color = c.textPrimary(),
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            }
            // This is a sibling of the column inside the Box, not part of it, so it stays at the
            // card's bottom-left whatever the description's length.
            Text(
                text = taskTimeText,
                color = c.textSecondary(),
                fontSize = 12.sp,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
            )

            // The badge is dp_84 by dp_28 at the top-right. It reacts to taps only when
            // canManageTask is true, so other users see it without a menu.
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
                    // The drop-down arrow appears only for users who can open the menu.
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
                // The menu needs both the permission and the open flag. If canManageTask turns
                // false while the flag is set, the popup still disappears.
                if (canManageTask && getVisibilityState(menuExpanded)) {
                    // Placed by taskMenuPositionProvider. Because it is focusable, tapping outside
                    // or pressing back triggers onDismissRequest, which clears the flag.
                    Popup(
                        popupPositionProvider = taskMenuPositionProvider,
                        onDismissRequest = { clearFlag(menuExpanded) },
                        properties = PopupProperties(focusable = true)
                    ) {
                        // Passes the computed arrow offset and two action lambdas. Each lambda
                        // first hands menuExpanded and false to setRecordingFlag, then calls its
                        // own callback.
                        renderTwoActionButtons(
                            menuAnchorWidth.intValue,
                            {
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



/**
 * Same shape as bracketedTextRegex, written with literal full-width parentheses in the second
 * branch. For example, "甲（乙）" matches "（乙）".
 */
val parenthesizedTextRegex: Regex = Regex("\\([^()]*\\)|（[^（）]*）")



/**
 * One centred menu row with an icon and a title. The clip comes before the click modifier so the
 * touch feedback follows the rounded shape. The padding comes after it so the padded strip is also
 * tappable.
 */
@Composable
fun RoomDetailTaskMenuItem(
    title: String,
    iconRes: Int,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .appClickable { onClick() }
            .padding(vertical = dimensionResource(R.dimen.dp_8)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
        Text(
            text = title,
            color = ColorPalette.textPrimary.copy(alpha = 0.95f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}



/**
 * Overload that takes a pixel offset for the arrow and two actions. It draws a small triangle
 * above a fixed-width dark column holding the end and publish items.
 */
@Composable
fun RoomDetailTaskMenuPopup(
    arrowEndPx: Int,
    onOver: () -> Unit,
    onPub: () -> Unit,
) {
    // The offset arrives in pixels and is converted to dp with the current density, so it lines up
    // with the dp-based layout below.
    val arrowEndDp = LocalDensity.current.run { arrowEndPx.toDp() }
    Box(Modifier) {
        // 顶部小三角，水平位置对准锚点
        Canvas(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(
                    x = arrowEndDp - dimensionResource(R.dimen.dp_7),
                    y = dimensionResource(R.dimen.dp_m_7),
                )
                .size(dimensionResource(R.dimen.dp_14), dimensionResource(R.dimen.dp_8)),
        ) {
            // The canvas is dp_14 wide and shifted left by dp_7, which puts its centre exactly at
            // arrowEndDp. Being drawn before the Column, it sits beneath the column wherever the
            // two overlap.
            drawTriangle(this)
        }
        // The zero horizontal padding lets the divider and item rows span the full dp_100 width.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_100))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(Color(0xE65F6475))
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_0),
                    vertical = dimensionResource(R.dimen.dp_10),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            RoomDetailTaskMenuItem(
                title = "结束任务",
                iconRes = R.drawable.ic_over_small_white,
                onClick = onOver,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // A one-dp divider at 22% opacity, with equal dp_6 gaps above and below, separates the
            // two actions.
            CommonLine(
                height = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.dividerColor().copy(alpha = 0.22f),
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            RoomDetailTaskMenuItem(
                title = "发布任务",
                iconRes = R.drawable.ic_pub_small_white,
                onClick = onPub,
            )
        }
    }
}


// Floating bar shown when a task has ended: prompts to start voting and shows
// either the "voted" chip with the voters or the "go vote" button.
@Composable
fun RoomDetailFloatingTaskVoteBar(
    voted: Boolean,
    showVoteAction: Boolean = true,
    voters: List<TaskSummaryParticipantItem>,
    modifier: Modifier = Modifier,
    onVoteClick: () -> Unit,
    onStartVoting: () -> Unit,
) {

    // The prompt text is always shown. What follows depends on voted: a voted chip, an optional
    // vote button, or nothing after the spacer when voted is false and showVoteAction is false.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .background(ColorPalette.floatingBarBackground())
            .padding(
                start = dimensionResource(R.dimen.dp_12),
                top = dimensionResource(R.dimen.dp_5),
                end = dimensionResource(R.dimen.dp_4),
                bottom = dimensionResource(R.dimen.dp_5)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The prompt itself is tappable and calls onStartVoting, separately from the vote button.
        Text(
            text = "本次任务完结，请开始投票",
            modifier = Modifier.clickAction(
                onClick = onStartVoting
            ),
            color = ColorPalette.floatingBarText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        // The voted chip has no click handler; the voters' avatars appear only when the list is
        // non-empty.
        if (voted) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.votedChipBackground())
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        top = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_6),
                        bottom = dimensionResource(R.dimen.dp_4)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_vote_white),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                Text(
                    text = "已投票",
                    color = ColorPalette.chipContent(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                // An empty voters list hides the separator line and the avatar stack, so the chip
                // shows only its icon and label.
                if (voters.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    CommonLine(
                        length = dimensionResource(R.dimen.dp_12),
                        lineWidth = dimensionResource(R.dimen.dp_1),
                        color = ColorPalette.chipContent()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    voteAvatarStack(voters)
                }
            }
        } else {
            // Hiding the action leaves only the prompt and the trailing spacer.
            if (showVoteAction) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                        .background(ColorPalette.voteButtonBackground())
                        .clickAction(
                            onClick = onVoteClick
                        )
                        .padding(
                            start = dimensionResource(R.dimen.dp_14),
                            top = dimensionResource(R.dimen.dp_4),
                            end = dimensionResource(R.dimen.dp_14),
                            bottom = dimensionResource(R.dimen.dp_4)
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_vote_white),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_16))
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = "去投票",
                        color = ColorPalette.chipContent(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}


/**
 * Assigns expanded to this state holder. Because it writes to snapshot state, composables reading
 * the value recompose with the new setting.
 */
fun MutableState<Boolean>.setVoteBarExpanded(expanded: Boolean) {
    value = expanded
}













