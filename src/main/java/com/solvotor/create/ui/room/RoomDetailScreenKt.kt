/*
 * Renders parts of a room detail screen in Jetpack Compose: an overflow menu whose entries depend
 * on room ownership, a rank column with a viewer counter, a pull-to-refresh list of co-creating
 * members, and promotion record cards shown inside a full-screen dialog. Lists and flags come in
 * as parameters, and user actions leave through lambda callbacks, several of them carrying an id
 * string. Apart from remembered interaction sources, the only state held here is the per-card
 * countdown in HeatCardItem. That countdown ticks once a second and drives both the progress bar
 * and the badge text, which formatRemainDuration produces. HeatPopupDialog builds one HeatCardItem
 * per record and leaves dismissal to its caller through onDismiss.
 */
package com.solvotor.create.ui.room

import com.solvotor.ui.widget.PullToRefresh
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

private var MutableState<TextRange>.valueTC : TextRange
    get() = value
    set(value) {
        this.value = value
    }
private val MutableState<String>.valueText : String
    get() = value
private fun noOpAction() {
}
@Composable
internal fun RoomDetailTopMoreMenuPopup(
    anchorWidthPx: Int,
    isOwner: Boolean,
    onPublishTask: () -> Unit,
    onVersionManage: () -> Unit,
    onRoomSettings: () -> Unit,
    onReport: () -> Unit,
) {
    // Converts the anchor's pixel width to dp with the current density so it can be combined with
    // dimension resources; the marker below is placed relative to this distance from the start
    // edge.
    val menuOffsetX = with(LocalDensity.current) { anchorWidthPx.toDp() }
    Box(
    ) {
        // The marker canvas is aligned to the top start of the Box and moved by offsets, so it
        // takes no part in the Column's layout; its x is the anchor width minus dp_7, and its y
        // comes from the dp_m_7 resource.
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
        // Fixed-width menu panel: clip comes before background so the fill follows the rounded
        // shape, and padding comes after background so the fill also covers the padded area.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_118))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                .background(Color(0xFF5F6475))
                .padding(horizontal = dimensionResource(R.dimen.dp_14), vertical = dimensionResource(R.dimen.dp_12)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            horizontalAlignment = Alignment.Start
        ) {
            // Owners get three entries, with a divider before the settings entry; anyone else gets
            // only the report entry. So onPublishTask, onVersionManage and onRoomSettings are
            // never invoked for non-owners, and onReport is never invoked for owners.
            if (isOwner) {
                RoomDetailTopMenuItem(
                    text = "发布任务",
                    iconRes = R.drawable.ic_pub_small_white,
                    onClick = onPublishTask
                )
                RoomDetailTopMenuItem(
                    text = "版本管理",
                    iconRes = R.drawable.ic_version,
                    onClick = onVersionManage
                )
                CommonLine(dimensionResource(R.dimen.dp_1))
                RoomDetailTopMenuItem(
                    text = "房间设置",
                    iconRes = R.drawable.ic_setting_small_white,
                    onClick = onRoomSettings
                )
            } else {
                RoomDetailTopMenuItem(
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
    // The list viewport is four and a half times dp_68 (4 × space + 0.5 × space) whatever the list
    // size, so short lists leave empty space below them; if dp_68 resolves to 68dp, the viewport
    // is 306dp.
    val dp_74 = space * 4 + space * 0.5f
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header pill: clip comes before background so the gradient follows a shape with rounded
        // start corners and square end corners. The tap goes straight to onRowClick through plain
        // clickable, without the debounce used by the viewer box below.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).background(Brush.linearGradient(listOf(ColorPalette.rankGradientStart(), ColorPalette.rankGradientEnd()))).clickable { onRowClick() }.height(dimensionResource(id = R.dimen.dp_28)).padding( horizontal = dimensionResource(id = R.dimen.dp_8),  vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(id = R.drawable.reward_ranking_icon) , contentDescription =null,  modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16)))
            Text("打赏榜", color = Color(0xFF603807), fontSize = 12.sp, fontWeight = FontWeight.Normal)
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_8)))
        // The viewer count box uses the same start-rounded shape with a transparent border; taps
        // go through throttledClickable, which is the debouncedClick extension imported under
        // another name, before calling onBoxClick.
        Box(
            modifier = Modifier.size(width = dimensionResource(id = R.dimen.dp_69), height = dimensionResource(id = R.dimen.dp_28)).clip(RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0), bottomStart = dimensionResource(id = R.dimen.dp_14)))
                .background(Color(0x8C5D6278)).border(dimensionResource(id = R.dimen.dp_1), color = Color.Transparent, shape = RoundedCornerShape(topStart = dimensionResource(id = R.dimen.dp_14), topEnd = dimensionResource(id = R.dimen.dp_0), bottomEnd = dimensionResource(id = R.dimen.dp_0),  bottomStart =dimensionResource(id = R.dimen.dp_14))).throttledClickable(onClick = { onBoxClick() }),
            contentAlignment = Alignment.Center
        ) {
            // One-dp strip in the box's background colour, pinned to the end edge and drawn under
            // the centred content row.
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
                // Zero and negative counts both render as "0": takeIf returns null for them and
                // the elvis operator supplies the text, e.g. -3 becomes "0" while 128 stays "128".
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
        // Dragging is enabled only with five or more items; with four or fewer the list cannot be
        // scrolled. Item building is handed to addRoomItemsToLazyColumn together with the list and
        // onItemClick.
        LazyColumn(
            modifier = Modifier.height( dp_74),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_10)),
            userScrollEnabled = list.size > 4,
            content = { addRoomItemsToLazyColumn(list, onItemClick) },
        )
    }
}

/**
 * Shows co-creating members in a rounded translucent panel with pull-to-refresh and load-more, and
 * forwards both to the caller's onRefresh and onLoadMore unchanged. listState is passed to
 * PullToRefresh and also decides when the empty text may appear. Each row reports a tap with the
 * member's id through onMemberClick.
 */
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
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(
                Color(0x664A4A4A)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Single-column list; the item lambda ignores its second argument and builds one row per
        // member.
        PullToRefresh(
            items = members,
            state = listState,
            columnCount = 1,
            enableRefresh = true,
            enableLoadMore = true,
            onRefresh = onRefresh,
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
                    .clickable { onMemberClick(member.id) }
                    .padding(dimensionResource(R.dimen.dp_10), dimensionResource(R.dimen.dp_8)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The avatar falls back to the default head drawable both while loading and on
                // error, and is clipped to a circle.
                RoundedImage(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_28))
                        .clip(shape = CircleShape),
                    imageUrl = member.avatarUrl,
                    placeholderRes = R.drawable.ic_default_head,
                    contentScale = ContentScale.Crop,
                    errorRes = R.drawable.ic_default_head)
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = member.nickname,
                    color = colors.textPrimary(),
                    fontSize = 13.sp
                )
                // The weighted spacer takes all leftover width, which pushes the role tag to the
                // end edge whatever the nickname's length.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))
                val roleText = if (member.isHost) {
                    "主持人"
                } else {
                    "共创者"
                }
                // The role tag is a GradientButton used as a label, since its onClick does
                // nothing. Both gradient stops are the same colour, so it renders flat: the accent
                // colour with white text for the host, and the tag background with primary text
                // for everyone else.
                GradientButton(
                    modifier = Modifier.width(dimensionResource(R.dimen.dp_56)),
                    enabledColors = if (member.isHost) {
                        listOf(colors.accent(), colors.accent())
                    } else {
                        listOf(colors.tagBackground(), colors.tagBackground())
                    },
                    text = roleText,
                    height = dimensionResource(R.dimen.dp_20),
                    cornerRadius = dimensionResource(R.dimen.dp_10),
                    textStyle = TextStyle(
                        color = if (member.isHost) {
                            Color.White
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
        // The empty text overlays the list only when there are no members and the state is not
        // RefreshState.Refreshing, so it stays hidden while a refresh that might fill the list is
        // running.
        if (members.isEmpty() && listState != ListState.RefreshState.Refreshing) {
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



private fun emptyCallback() = Unit

private fun emptyAction() = Unit



/**
 * Draws one promotion record as a card. recordType 1 selects the hot styling, recordType 1 or 2
 * shows a corner badge, and any other value gets the other background and no badge. A countdown
 * started from endTimeHotSeconds updates once a second and feeds the progress bar and the badge
 * text; when it reaches zero, onCountdownFinished runs once. Tapping the avatar passes the user id
 * as text to onTextClick.
 */
@Composable
fun HeatCardItem(
    item: RoomPromotionRecordRespVO,
    onTextClick: (String) -> Unit = {},
    onCountdownFinished: () -> Unit = {},
) {
    val isHotState = item.recordType == 1
    val isBadgeState = item.recordType == 1 || item.recordType == 2
    // A null or non-positive endTimeHotSeconds marks the record as ended: no countdown runs,
    // progress is zero and the badge shows only the status text.
    val isEnded = (item.endTimeHotSeconds ?: 0L) <= 0

    val badgeBgColor = if (isHotState) Color(0xFFFFB0BE) else Color(0xFFFFC88A)
    val badgeTextBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFF4A6E), Color(0xFFFF3B5A)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFB930), Color(0xFFFF7A00)))
    }
    // The bar gradient follows the same split as the background, one gradient for recordType 1 and
    // the other for every other type.
    val progressBrush = if (isHotState) {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFD376), Color(0xFFFC6729)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color(0xFFFFC4C4), Color(0xFFFF7F7F)))
    }
    val statusText = if (isHotState) "加热中" else "上热门"
    // Countdown state is keyed on item.id only. The coroutine restarts when the id changes, but a
    // new endTimeHotSeconds for the same id keeps the running count. The initial value is the
    // remaining seconds clamped at zero, so the first frame already shows the full time.
    val remainSeconds by produceState(initialValue = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L), key1 = item.id) {
        if (isEnded) return@produceState
        if ((item.endTimeHotSeconds ?: 0L) <= 0L) return@produceState
        var remaining = (item.endTimeHotSeconds ?: 0L).coerceAtLeast(0L)
        // Each pass waits one second and then publishes the decremented value, e.g. 3 goes to 2, 1
        // and 0 over three seconds. If the card leaves composition, the coroutine is cancelled and
        // onCountdownFinished is not called.
        while (remaining > 0L) {
            delay(1000L)
            remaining -= 1
            value = remaining
        }
        // Reached only after the count hits zero, so a record that starts ended never triggers
        // this callback.
        onCountdownFinished()
    }
    // Total duration in seconds: a positive durationHours wins, e.g. 2 hours gives 7200. Otherwise
    // the span between startTime and endTime is used, and zero is used when neither is usable,
    // which later forces progress to zero.
    val totalSeconds = when {
        (item.durationHours ?: 0) > 0 -> (item.durationHours ?: 0) * 3600L
        // Example for the span branch: if endTime is above the threshold and end minus start is
        // 5_400_000, the division gives 5400 seconds. If endTime is at or below the threshold, the
        // difference is kept as seconds.
        item.endTime != null && item.startTime != null && item.endTime!! > item.startTime!! -> {
            val diff = item.endTime!! - item.startTime!!
            // times above this value are in milliseconds
            if (item.endTime!! > 1000000000000L) diff / 1000 else diff
        }
        else -> 0L
    }
    // Fraction of time still remaining, clamped to 0..1, e.g. 1800 seconds left of 7200 fills a
    // quarter of the bar; the bar therefore shrinks as the countdown runs.
    val progress = when {
        isEnded -> 0f
        totalSeconds > 0L -> (remainSeconds.coerceAtLeast(0).toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f)
        else -> 0f
    }
    // Empty when the record is ended or finished, so the badge falls back to the bare status text;
    // otherwise e.g. 3725 seconds becomes 01:02:05.
    val remainText = if (isEnded || remainSeconds <= 0) "" else formatRemainDuration(remainSeconds)
    // The subtitle depends on recordType; an empty result hides both the subtitle and its spacer
    // further down.
    val cardSubtitle = when (item.recordType) {
        // Type 1 appends the heat value only when it is positive and the hours only when they are
        // non-null. The full-width comma goes in only when text is already present, so hours alone
        // produce no leading separator.
        1 -> buildString {
            val heatValue = item.heatValue ?: 0
            if (heatValue > 0) append("增加热度值${heatValue}+")
            item.durationHours?.let {
                if (isNotEmpty()) append("，")
                append("${it}小时投放")
            }
        }
        // Type 2 always starts with its fixed text and adds the comma and hours when durationHours
        // is non-null.
        2 -> buildString {
            append("帮上热门")
            item.durationHours?.let {
                append("，${it}小时投放")
            }
        }
        else -> {
            // Any other type shows only the hours text, or an empty string when durationHours is
            // null.
            item.durationHours?.let { "${it}小时投放" } ?: ""
        }
    }
    // The outer Box lets the badge overlay the card at its top end corner without being shifted by
    // the card's inner padding.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Background art is painted with FillBounds, so it stretches to whatever size the padded
        // content gives the card.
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
                // User id as text; it is empty when userId is null, which disables the avatar tap
                // below.
                val avatarUserId = item.userId?.toString().orEmpty()
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_56))
                        .clip(CircleShape)
                        .background(Color(0xFFE0E0E0))
                        .let {
                            // Tap detection is attached only for a non-blank id. pointerInput is
                            // keyed on that id, so the gesture handler is replaced when the card
                            // shows a different user.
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
                    // The URL is trimmed first, so a whitespace-only value goes to the local
                    // default image instead of a network request. Otherwise Coil loads it with
                    // crossfade and shows the default head while loading and on failure.
                    val avatarUrl = item.userAvatar?.trim().orEmpty()
                    if (avatarUrl.isNotBlank()) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(avatarUrl)
                                .crossfade(true)
                                .build(),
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
                    // The nickname is limited to one line and ends with an ellipsis when too long;
                    // a null nickname shows as empty text.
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
                    // Progress track: a fixed-height rounded bar whose inner Box fills the
                    // progress fraction of its width, so zero progress leaves only the track
                    // visible.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_8))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                            .background(Color(0xFFF0E8E8))
                    ) {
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
        // The badge appears only for recordType 1 or 2 and is aligned to the top end of the whole
        // card. While the countdown is running, its text is the status text followed by the
        // formatted remaining time.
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





/**
 * Full-screen dialog that lists promotion records as HeatCardItem cards, with an empty state and a
 * button fixed at the bottom. Tapping the dimmed area outside the sheet calls onDismiss. The
 * button calls onHelpClick and leaves dismissal to the caller. Avatar taps in any card are
 * forwarded to onTextSelect.
 */
@Composable
fun HeatPopupDialog(
    list: List<RoomPromotionRecordRespVO>,
    onTextSelect: (String) -> Unit = {},
    onHeatClick: () -> Unit = {},
    onHelpClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the dialog content span the whole screen width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Scrim: fills the window with the dialog background colour and dismisses on tap, without
        // a ripple because indication is null; the sheet is aligned to the bottom.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.dialogBackground())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onDismiss() },
            contentAlignment = Alignment.BottomCenter) {
            // Sheet height follows its width through the aspect ratio, e.g. a 360dp width gives
            // about 556.8dp of height. The empty clickable consumes taps on the sheet, so they do
            // not reach the scrim and close the dialog.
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

                // Background art is stretched over the sheet but starts dp_20 below its top edge.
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
                    // The header image sits below this spacer and also has its own dp_35 top
                    // padding, so two dp_35 gaps come before it.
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
                    // The empty placeholder and the list both take weight 1 in the Column, so the
                    // remaining height goes to them and the button below stays at the bottom of
                    // the sheet in either case.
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
                        // Cards are inset by content padding on the sides, top and bottom, with
                        // dp_10 between them.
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

                                // Cards get only the item and the tap callback;
                                // onCountdownFinished keeps its default, so an expiring countdown
                                // does nothing at the dialog level.
                                HeatCardItem(item = item, onTextClick = onTextSelect)
                            }
                        }
                    }

                    // The button below is a rounded gradient Box. clip comes before background so
                    // the gradient follows the pill shape, and the vertical padding sits inside
                    // the clickable area.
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






private fun invokeAction(action: () -> Unit) = action()



private suspend fun scrollPagerFirst(pagerState: PagerState) = pagerState.scrollToPage(0)

/** Remaining time of a promotion, "HH:mm:ss" (hours may pass 24). */
internal fun formatRemainDuration(seconds: Long): String {
    // Negative input is clamped, so it formats as 00:00:00 instead of producing minus signs.
    val s = seconds.coerceAtLeast(0L)
    // Hours are not wrapped at 24, e.g. 90061 seconds gives 25:01:01; Locale.US keeps ASCII digits
    // whatever the device locale.
    return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
}
