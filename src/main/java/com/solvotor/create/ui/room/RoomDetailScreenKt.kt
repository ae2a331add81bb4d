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
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.ui.widget.GradientButton
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.math.roundToLong
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.pager.PagerState
import com.solvotor.create.ui.room.RoomDetailUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.solvotor.ui.ext.debouncedClick as throttledClickable
import com.solvotor.ui.widget.PullToRefresh as pullToRefresh
import app.theme.ColorPalette as AppColors
import com.solvotor.ui.ext.debouncedClick as debounceClickable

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

// Rank column of the room detail screen: a tip-ranking header, the viewer count
// and a list of rank items that only scrolls when it holds more than four entries.
@Composable
fun RoomDetailRankColumn(
    list: List<RoomRankItem>,
    count: Long = 0L,
    onItemClick: (String) -> Unit,
    onBoxClick: () -> Unit,
    onRowClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val space = dimensionResource(id = R.dimen.dp_68)
    // The list height is four and a half times the dp_68 dimen; if that dimen is 68dp, this is 272
    // + 34 = 306dp, so a fifth entry shows only in part.
    val dp_74 = 4 * space + (space * 0.5f)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the start corners are rounded, so the header sits flush against the end edge. The
        // whole pill, gradient included, is the tap target for onRowClick.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).background(Brush.linearGradient(listOf(ColorPalette.rankGradientStart(), ColorPalette.rankGradientEnd()))).clickable { onRowClick() }.height(dimensionResource(id = R.dimen.dp_28)).padding( horizontal = dimensionResource(id = R.dimen.dp_8),  vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(id = R.drawable.reward_ranking_icon) , contentDescription =null,  modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16)))
            Text("打赏榜", color = Color(0xFF603807), fontSize = 12.sp, fontWeight = FontWeight.Normal)
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
        // Taps on the viewer box go through throttledClickable, while the header row above uses
        // plain clickable.
        Box(
            modifier = Modifier.size(width = dimensionResource(id = R.dimen.dp_69), height = dimensionResource(id = R.dimen.dp_28)).clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0), bottomStart = dimensionResource(id = R.dimen.dp_14)))
                .background(Color(0x8C5D6278)).border(dimensionResource(id = R.dimen.dp_1), color = Color.Transparent, shape = RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).throttledClickable(onClick = { onBoxClick() }),
            contentAlignment = Alignment.Center
        ) {
            // This strip is drawn over the end edge in the same translucent colour as the box, so
            // that one-unit edge appears darker than the rest.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .height(dimensionResource(id = R.dimen.dp_28))
                    .width(dimensionResource(id = R.dimen.dp_1))
                    .background(Color(0x8C5D6278))
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_live_viewers),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(2.dp))
                // A count of zero or below shows as "0". A positive count shows in full digits
                // with no abbreviation.
                Text(
                    text = count.takeIf { it > 0 }?.toString() ?: "0",
                    color = ColorPalette.viewerCountText().copy(alpha = 0.92f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
        // User scrolling is turned on only when the list holds five or more entries. With four or
        // fewer, the list stays fixed at the height above.
        LazyColumn(
            modifier = Modifier.height( dp_74),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10)),
            userScrollEnabled = list.size > 4,
            content = { addRoomItemsToLazyColumn(list, onItemClick, this) },
        )
    }
}

@Composable
fun RoomDetailCoCreateMembersSheetScreen(
    members: List<CoCreateMemberItem>,
    onMemberClick: (String) -> Unit,
    listState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = ColorPalette
    // The clip comes before the background so the translucent fill gets rounded corners. An alpha
    // of 0x66 is 102/255, about 40% opacity.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(
                Color(0x664A4A4A)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Each row's outer padding sits outside the clip and the click area, so the gap between
        // cards is not clickable. The inner padding sits inside the card.
        members.pullToRefresh(
            listState,
            1,
            true,
            onHeadRefresh = onRefresh,
            onLoadMore = onLoadMore
        ) { member, _ ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_10),
                        vertical = dimensionResource(R.dimen.dp_4)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(colors.cardBackground())
                    .clickable { onMemberClick(member.memberIdValue) }
                    .padding(dimensionResource(R.dimen.dp_10), dimensionResource(R.dimen.dp_8)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The placeholder, error and empty images are all the default head, so a missing
                // or failed avatar looks the same as one still loading.
                RoundedImage(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_28))
                        .clip(shape = CircleShape),
                    imageUrl = member.avatarUrlValue,
                    placeholderRes = R.drawable.ic_default_head,
                    contentScale = ContentScale.Crop,
                    errorRes = R.drawable.ic_default_head)
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = member.nicknameValue,
                    color = colors.textPrimary(),
                    fontSize = 13.sp
                )
                // The weighted spacer takes the leftover width, so the role chip stays at the
                // row's end whatever the nickname length.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))
                val roleText = if (member.isHostValue) {
                    "主持人"
                } else {
                    "共创者"
                }
                // Both gradient stops are the same colour, so the chip is a solid fill. Hosts get
                // the accent colour with onAccent text, and everyone else gets the tag background
                // with primary text.
                GradientButton(
                    modifier = Modifier.width(dimensionResource(R.dimen.dp_56)),
                    colorList = if (member.isHostValue) {
                        listOf(colors.accent(), colors.accent())
                    } else {
                        listOf(colors.tagBackground(), colors.tagBackground())
                    },
                    text = roleText,
                    height = dimensionResource(R.dimen.dp_20),
                    cornerRadius = dimensionResource(R.dimen.dp_10),
                    textStyle = TextStyle(
                        color = if (member.isHostValue) {
                            colors.onAccent()
                        } else {
                            colors.textPrimary()
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    ),
                    onClick = {}
                )
            }
        }
        // The empty text is held back while the list is refreshing, so "暂无" does not flash during
        // a load that may still return members.
        if (members.isEmpty() && listState != ListState.RefreshState2.Refreshing) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂无",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * A record is visible exactly when its promotion is active.
 */
fun isRecordVisible(vo: RoomPromotionRecordRespVO): Boolean {
    return isPromotionActive(vo)
}

/**
 * The toggle is set to false before the action runs, so an action that sets the same state again
 * has the last word.
 */
fun dismissSheetAndRun(action: () -> Unit, state: MutableState<Boolean>) {
    setToggleState(state, false)
    action()
}

fun emptyCallback() = Unit

fun emptyAction() = Unit

/**
 * The receiver is passed as the first value and `other` as the second, together with the length
 * cap.
 */
fun TextFieldValue.applyTextFieldValueChange(other: TextFieldValue, maxLength: Int) = limitTextFieldValue(this, other, maxLength)

/**
 * Shows the label over its value, centred, with the label larger and bolder.
 */
@Composable
fun ExpandStatItem(label: String, value: String) {
    val colors = ColorPalette
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = label,
            color = colors.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_2)))
        Text(
            text = value,
            color = colors.textSecondary(),
            fontSize = 10.sp
        )
    }
}

@Composable
fun HeatCardItem(
    item: RoomPromotionRecordRespVO,
    onTextClick: (String) -> Unit = {},
    onCountdownFinished: () -> Unit = {},
) {
    // recordType 1 is the hot state and 2 is the promoted state. Both show the badge; any other
    // type shows no badge.
    val isHotState = item.recordType == 1
    val isBadgeState = item.recordType == 1 || item.recordType == 2
    // A null endTimeHotSeconds counts as ended, the same as zero or a negative value.
    val isEnded = (item.endTimeHotSeconds ?: 0L) <= 0

    val badgeBgColor = if (isHotState) Color(0xFFFFB0BE) else Color(0xFFFFC88A)
    val badgeTextBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFF4A6E), Color(0xFFFF3B5A)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFB930), Color(0xFFFF7A00)))
    }
    val progressBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFD376), Color(0xFFFC6729)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFC4C4), Color(0xFFFF7F7F)))
    }
    val statusText = if (isHotState) "加热中" else "上热门"
    // The countdown is keyed on item.id only. A new endTimeHotSeconds for the same id does not
    // restart it; it keeps its own count from the first value. The initial value is clamped at 0,
    // so a negative input shows as 0. The loop subtracts one each second, so 90 becomes 89 after
    // the first tick. onCountdownFinished fires once, and only when the count started above zero
    // and ran to the end. If the card leaves composition first, the coroutine is cancelled and the
    // callback never runs.
    val remainSeconds by produceState(initialValue = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L), key1 = item.id) {
        if (isEnded) return@produceState
        if ((item.endTimeHotSeconds ?: 0L) <= 0L) return@produceState
        var remaining = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L)
        while (remaining > 0L) {
            delay(1000L)
            remaining -= 1
            value = remaining
        }
        onCountdownFinished()
    }
    // A positive durationHours takes precedence, so 2 hours gives 7200. Otherwise the start-to-end
    // span is used, and only when end is after start.
    val totalSeconds = when {
        (item.durationHours ?: 0) > 0 -> (item.durationHours ?: 0) * 3600L
        item.endTime != null && item.startTime != null && item.endTime!! > item.startTime!! -> {
            val diff = item.endTime!! - item.startTime!!
            // times above this value are in milliseconds
            if (item.endTime!! > 1000000000000L) diff / 1000 else diff
        }
        else -> 0L
    }
    // The bar shows remaining time as a share of the total, clamped to 0..1. For example, 1800 of
    // 7200 seconds gives 0.25. With no total it stays at 0 rather than dividing by zero.
    val progress = when {
        isEnded -> 0f
        totalSeconds > 0L -> (remainSeconds.coerceAtLeast(0).toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f)
        else -> 0f
    }
    // The text is empty once the count reaches 0, so the badge falls back to the status text
    // alone.
    val remainText = if (isEnded || remainSeconds <= 0) "" else formatDuration(remainSeconds)
    val cardSubtitle = when (item.recordType) {
        // The full-width comma is added only when the heat text came first. For example, heat 50
        // with 2 hours gives "增加热度值50+，2小时投放", and heat 0 with 2 hours gives "2小时投放".
        1 -> buildString {
            val heatValue = item.heatValue ?: 0
            if (heatValue > 0) append("增加热度值${heatValue}+")
            item.durationHours?.let {
                if (isNotEmpty()) append("，")
                append("${it}小时投放")
            }
        }
        // The prefix is always present, so the hours part always starts with a comma.
        2 -> buildString {
            append("帮上热门")
            item.durationHours?.let {
                append("，${it}小时投放")
            }
        }
        else -> {
            item.durationHours?.let { "${it}小时投放" } ?: ""
        }
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .let {
                    if (isHotState) {
                        it.paint(
                            painterResource(id = R.drawable.icon_jiarezhong),
                            contentScale = ContentScale.FillBounds
                        )
                    } else {
                        it.paint(
                            painterResource(id = R.drawable.icon_sahngremen_bg),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_12),
                    top = dimensionResource(R.dimen.dp_14),
                    bottom = dimensionResource(R.dimen.dp_12)
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A tap handler is attached only when a userId exists. Keying pointerInput on the
                // id swaps the handler when the id changes.
                val avatarUserId = item.userId?.toString().orEmpty()
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_56))
                        .clip(CircleShape)
                        .background(Color(0xFFE0E0E0))
                        .let {
                            if (avatarUserId.isNotBlank()) {
                                it.pointerInput(avatarUserId) {
                                    detectTapGestures {
                                        onTextClick(avatarUserId)
                                    }
                                }
                            } else {
                                it
                            }
                        }
                ) {
                    // The URL is trimmed first. A blank URL shows the default head image without
                    // starting a request.
                    val avatarUrl = item.userAvatar?.trim().orEmpty()
                    if (avatarUrl.isNotBlank()) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .j(avatarUrl)
                                .i(true)
                                .f(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(id = R.drawable.ic_default_head),
                            contentScale = ContentScale.Crop,
                            error = painterResource(id = R.drawable.ic_default_head),
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ic_default_head),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = item.userNickname.orEmpty(),
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.dp_90), // 给badge预留位置
                        ),
                        color = ColorPalette.textPrimary(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_8))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                            .background(Color(0xFFF0E8E8))
                    ) {
                        // A progress of 0 gives the fill no width, so only the track shows.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                                .background(progressBrush)
                        )
                    }
                    if (cardSubtitle.isNotBlank()) {
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                        Text(
                            text = cardSubtitle,
                            color = Color(0xFF888888),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // The badge is overlaid on the top-end corner and takes no layout space. That is why the
        // nickname reserves end padding. Being drawn last, it sits above the card content.
        if (isBadgeState) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(dimensionResource(R.dimen.dp_87))
                    .height(dimensionResource(R.dimen.dp_30))
            ) {
                Image(
                    painter = painterResource(
                        id = if (isHotState) {
                            R.drawable.hot_status_badge
                        } else {
                            R.drawable.heating_status_badge
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillBounds
                )
                // The text area is smaller than the badge image and pinned to its top-end, so the
                // text is centred in that region rather than on the whole badge.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .width(dimensionResource(R.dimen.dp_82))
                        .height(dimensionResource(R.dimen.dp_24)),
                    contentAlignment = Alignment.Center,
                ) {
                    // 状态文字
                    Text(
                        text = if (remainText.isNotBlank()) "$statusText $remainText" else statusText,
                        modifier = Modifier.wrapContentSize(),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Preview(backgroundColor = 0xFF222222, showBackground = true)
@Composable
fun RoomDetailStoryIntroSheetScreenPreview() {
    Box(
        modifier = Modifier
            .background(AppColors.background())
            .padding(dimensionResource(R.dimen.dp_12))
    ) {
        RoomDetailStoryIntroSheetScreen(RoomDetailUiState.sample())
    }
}

// Pulls the "text" or "utterance" value out of a JSON-like payload; falls back to the trimmed input.
fun extractUtteranceText(raw: String): String {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return ""

    // "text" wins over "utterance"; the capture stops at the next double quote, and escapes are
    // kept as written.
    Regex("\"text\"\\s*:\\s*\"([^\"]*)\"").find(trimmed)?.groupValues?.getOrNull(1)?.let { return it }
    Regex("\"utterance\"\\s*:\\s*\"([^\"]*)\"").find(trimmed)?.groupValues?.getOrNull(1)?.let { return it }

    return trimmed
}


// Formats counts above 9999 in units of ten thousand ("w") with one decimal place.
fun formatWanCount(value: Long): String {
    // Negative values also print unchanged.
    if (value <= 9999) return value.toString()

    // Dividing by 1000 and rounding gives tenths of a ten-thousand, so 12345 becomes 12 ("1.2w")
    // and 99960 rounds up to 100 ("10w").
    val tenThousandsEx10 = (value / 1000.0).roundToLong()
    val integerPart = tenThousandsEx10 / 10
    val decimalPart = tenThousandsEx10 % 10

    // A zero tenth is dropped, so 20000 prints "2w", not "2.0w".
    return if (decimalPart == 0L) {
        "${integerPart}w"
    } else {
        "$integerPart.${decimalPart}w"
    }
}

@Composable
fun HeatPopupDialog(
    list: List<RoomPromotionRecordRespVO>,
    onTextSelect: (String) -> Unit = { ignoreText2(it) },
    onHeatClick: () -> Unit = { noOp2() },
    onHelpClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the backdrop and the sheet span the whole screen
    // width, not a narrow centred dialog.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The dialog is full-screen, so this box acts as the backdrop: it draws the dim background
        // and dismisses on any tap outside the sheet. The indication is null, so no ripple
        // appears.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.dialogBackground())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onDismiss() },
            contentAlignment = Alignment.BottomCenter) {
            // The empty click handler takes taps on the sheet, so they never reach the backdrop's
            // dismiss handler. The height is width / 0.6465517; a 360dp-wide screen gives a sheet
            // about 557dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.6465517f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { },
                contentAlignment = Alignment.TopStart
            ) {

                // matchParentSize sizes the background to the box without changing how the box is
                // measured. The top padding starts the artwork lower than the top of the sheet.
                Image(
                    painterResource(R.drawable.heat_popup_bg),
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize()
                        .padding(top = dimensionResource(R.dimen.dp_20)),
                    contentScale = ContentScale.FillBounds,
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_35)))

                    Image(
                        painterResource(R.drawable.heating_header) ,
                        "加热详情",
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_20),top = dimensionResource(R.dimen.dp_35))
                            .height(dimensionResource(R.dimen.dp_22)),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_30)))
                    // Both branches use weight(1f), so the empty placeholder or the list fills the
                    // leftover height. This keeps the button at the bottom whatever the list size.
                    if (list.isEmpty()){
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(1f).fillMaxWidth()) {
                            Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painterResource(R.drawable.ic_empty),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen.dp_160))
                                        .height(dimensionResource(R.dimen.dp_114)),
                                    contentScale = ContentScale.Fit,
                                )
                                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                                Text(
                                    text = "暂无数据",
                                    color = Color(0xFF9A9AA0),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }else{
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            contentPadding = PaddingValues(
                                start = dimensionResource(R.dimen.dp_16),
                                top = dimensionResource(R.dimen.dp_4),
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_12)
                            ),
                            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10))
                        ) {
                            itemsIndexed(list) { index, item ->
                                val noTopRadius = index == 0 || (index > 0)
                                val noBottomRadius = index == list.size - 1 || (index < list.size - 1)

                                // If name, promotionName or promotionCount is null, Kotlin string
                                // templates print the text "null" in its place.
                                PromotionItem(
                                    content = "${item.name}（${item.promotionName}）",
                                    countText = "数量：${item.promotionCount}",
                                    noTopRadius = noTopRadius,
                                    noBottomRadius = noBottomRadius,
                                    onTextSelect = onTextSelect,
                                    onHeatClick = onHeatClick
                                )
                            }
                        }
                    }

                    // The button below clips before its background and click handler, so the
                    // gradient and the press area follow the rounded shape. The vertical padding
                    // comes after clickable, so it is part of the tap area.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_30)))


                    // 底部按钮（助力加热）
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.dp_16))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_25)))
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color(0xFFFF7950),
                                        Color(0xFFFF4A50)
                                    )
                                )
                            )
                            .clickable { onHelpClick() }
                            .padding(vertical = dimensionResource(R.dimen.dp_14))
                    ) {
                        Text(
                            text = "我要助力加热",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                }
            }
        }
    }
}

// Expanded sheet content of the room detail screen: a cover and publisher header,
// the two tab titles and a pager of the tab bodies kept in sync with the selected tab.
@Composable
fun expandSheetContent(
    uiState: RoomDetailUiState,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    onItemClick: (String) -> Unit,
    listState: ListState,
    onLoadMore: () -> Unit
) {
    val tabTitles = listOf("灵感介绍", "角色档案", "共创成员")
    // Pager page n shows tab visibleTabIndexes[n], so page positions and tab indexes differ once
    // this list skips a tab; a tab index absent from it has no page.
    val visibleTabIndexes = listOf(0, 1)
    val visibleTitles = visibleTabIndexes.map { tabTitles[it] }
    // A selected tab with no page, such as 2, opens the pager on page 0 instead of failing.
    val pagerState = rememberPagerState(
        initialPage = visibleTabIndexes.indexOf(selectedTabIndex).takeIf { it >= 0 } ?: 0,
        pageCount = { visibleTabCount(visibleTitles) }
    )
    val coroutineScope = rememberCoroutineScope()
    val archiveTags: List<RoleArchive> = uiState.listRoleArchives()
    val coCreateMembers: List<CoCreateMemberItem> = uiState.getCoCreateMembers()
    // Prefers the member flagged as host, then the first member; null only when the list is empty.
    val hostMember =
        coCreateMembers.firstOrNull { it.isHostValue() } ?: coCreateMembers.firstOrNull()
    // The inner ifBlank swaps a blank nickname for the room owner; the outer one covers a missing
    // host, where the elvis gives "". A nickname of "  " with an empty owner ends as "" here and
    // "--" below.
    val fallbackHostNick =
        (hostMember?.getNicknameValue()
            ?.ifBlank { uiState.getRoomOwner() }
            ?: "")
            .ifBlank { uiState.getRoomOwner() }
    val displayHostNick = fallbackHostNick.ifBlank { "--" }
    val roomName = uiState.getRoomName()
    // Moves the pager when the selection changes from outside. Skipping the scroll when already on
    // that page avoids restarting an animation the pager itself caused.
    LaunchedEffect(selectedTabIndex) {
        val pageIndex = visibleTabIndexes.indexOf(selectedTabIndex).takeIf { it >= 0 } ?: 0
        if (pageIndex != pagerState.currentPage) {
            pagerState.animateScrollToPage(pageIndex)
        }
    }
    // Reports swipes back to the caller. The equality check stops the two effects from echoing
    // each other: once the caller's index matches the page, neither fires again.
    LaunchedEffect(pagerState.currentPage) {
        val p = pagerState.currentPage
        // Page 1 maps to tab 1; a page outside the mapping reports tab 0.
        val actual = if (p in visibleTabIndexes.indices) visibleTabIndexes[p] else 0
        if (actual != selectedTabIndex) {
            onTabSelected(actual)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .padding(bottom = dimensionResource(R.dimen.dp_12)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.height(dimensionResource(R.dimen.dp_32)))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_148)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover takes the full 148 dp row height so the text column beside it can spread
            // title and publisher to top and bottom.
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_108),
                        height = dimensionResource(R.dimen.dp_148)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                imageUrl = uiState.getCoverUrl(),
                resId = uiState.getCoverRes(),
                cornerRadius = dimensionResource(R.dimen.dp_8),
                contentScale = ContentScale.Crop,
                placeholderRes = null
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_148)),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = roomName,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = ColorPalette.textPrimary(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Row(
                    modifier = Modifier.debounceClickable {
                        invokeIfNotBlank(hostMember, onItemClick)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "发布者：",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        color = ColorPalette.textSecondary()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    // The default head drawable serves both when the host has no avatar resource
                    // and when the avatar fails to load.
                    RoundedImage(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_28))
                            .clip(androidx.compose.foundation.shape.CircleShape),
                        imageUrl = hostMember?.avatarUrlValue.orEmpty(),
                        resId = hostMember?.avatarResValue ?: R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_28),
                        contentScale = ContentScale.Crop,
                        placeholderRes = null,
                        errorRes = R.drawable.ic_default_head
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = displayHostNick,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = ColorPalette.textPrimary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Image(
                        painter = painterResource(id = R.drawable.ic_small_gray_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_4)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Highlight follows selectedTabIndex, not the pager page, so after a swipe it changes
            // only once the caller applies the index reported above.
            Text(
                text = visibleTitles[0],
                fontSize = 13.sp,
                fontWeight = if (selectedTabIndex == visibleTabIndexes[0]) FontWeight.SemiBold else FontWeight.Normal,
                color = if (selectedTabIndex == visibleTabIndexes[0])
                    ColorPalette.textPrimary()
                else
                    ColorPalette.textTertiary(),
                modifier = Modifier.clickable {
                    selectFirstAndScrollPager(
                        onTabSelected = onTabSelected,
                        visibleTabIndexes = visibleTabIndexes,
                        scope = coroutineScope,
                        pagerState = pagerState
                    )
                }
            )
            Spacer(modifier = Modifier.width(45.dp))
            Text(
                text = visibleTitles[1],
                fontSize = 13.sp,
                fontWeight = if (selectedTabIndex == visibleTabIndexes[1]) FontWeight.SemiBold else FontWeight.Normal,
                color = if (selectedTabIndex == visibleTabIndexes[1])
                    ColorPalette.textPrimary()
                else
                    ColorPalette.textTertiary(),
                modifier = Modifier.clickable {
                    switchToSecondTab(
                        onTabSelected = onTabSelected,
                        visibleTabIndexes = visibleTabIndexes,
                        scope = coroutineScope,
                        pagerState = pagerState
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // Fixed 300 dp height keeps the sheet size stable while pages with different content
        // lengths are swiped.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_300))
        ) { page ->
            val tabIndex = visibleTabIndexes[page]
            // Branches on the tab index rather than the page position so each body stays paired
            // with its title if the visible list is reordered.
            when (tabIndex) {
                0 -> renderContent(uiState)
                1 -> renderTagList(archiveTags)
                else -> showRoomListScreen(coCreateMembers, onItemClick, listState, onLoadMore, onRefresh = {})
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
    }
}


private fun selectFirstAndScrollPager(
    onSelect: (RoleArchiveItem) -> Unit,
    list: List<RoleArchiveItem>,
    scope: CoroutineScope,
    pagerState: PagerState,
) {
    // The list must not be empty, because list[0] throws IndexOutOfBoundsException on an empty
    // list. The first item is selected before the scroll starts.
    onSelect(list[0])
    // scrollToPage is a suspend function, so the scroll is launched in the given scope and this
    // function returns without waiting for it.
    scope.launch { scrollPagerFirst(pagerState) }
}

private fun closeArchiveSheet(showRoleSheet: MutableState<Boolean>) = setPopupShown(showRoleSheet, false)

/**
 * Accepts the text so it can be passed where a String callback is required, and does nothing with
 * it.
 */
private fun ignoreStringAction(@Suppress("UNUSED_PARAMETER") issueText: String) = Unit

private fun invokeAction(action: () -> Unit) = action()

/**
 * Only an exact match on recordType counts.
 */
private fun hasRecordType(
    recordType: Int,
    record: com.solvotor.common.model.vo.RoomPromotionRecordRespVO,
): Boolean = record.recordType == recordType

// Picks the record of the given type that ranks highest, comparing field by field with missing values lowest.
private fun findLatestPromotionRecord(
    records: List<com.solvotor.common.model.vo.RoomPromotionRecordRespVO>,
    recordType: Int,
): com.solvotor.common.model.vo.RoomPromotionRecordRespVO? = records
    .asSequence()
    .filter { hasRecordType(recordType, it) }
    .maxWithOrNull(
        compareBy<com.solvotor.common.model.vo.RoomPromotionRecordRespVO>(
            { promotionRecordValue(it) },
            { it.endTimeHotSeconds ?: Long.MIN_VALUE },
            { it.endTime ?: Long.MIN_VALUE },
            { it.startTime ?: Long.MIN_VALUE },
            { it.payTime ?: Long.MIN_VALUE },
            { it.createTime ?: Long.MIN_VALUE },
            { it.id ?: Long.MIN_VALUE },
        )
    )

/**
 * Jumps to page 0 without animation and suspends until the pager has moved there.
 */
private suspend fun scrollPagerFirst(pagerState: PagerState) = pagerState.scrollToPage(0)
