/*
 * Provides the reading screen's small helpers: wrappers that read and write MutableState flags,
 * reply and follow callbacks, timestamp parsing and relative-time formatting, and two composables
 * for the top bar and reply divider. Most helpers either write a caller-owned MutableState or
 * forward a DiscussionRespVO field to a callback, so the state they change stays with the caller.
 * Reply handling runs in two stages: bindReplyCallback registers a Boolean callback, and
 * handleReplyToggle either sets a flag directly or asks for an Int that updateReplyState uses to
 * choose the flag to set. formatRelativeTime depends on parseTimestamp to turn numeric or text
 * timestamps into epoch milliseconds.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import dev.chrisbanes.haze.HazeEffectScope
import app.theme.ColorPalette
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// This file holds part of the reading screen's top-level functions: state setters and
// getters, callback wrappers, date and timestamp helpers, the top bar and the reply divider.
// Members used here that are declared elsewhere in the class:
// fun setBooleanState2(state: MutableState<Boolean>, value: Boolean)
// fun setBooleanState3(state: MutableState<Boolean>, value: Boolean)
// fun setVisibilityState(state: MutableState<Boolean>, value: Boolean)
// fun setToggleState(state: MutableState<Boolean>, value: Boolean)
// fun ReadingScreen(...)
fun isReplyOpen(state: MutableState<Boolean>): Boolean = state.value

fun setReplyOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * When next is false, setToggleState sets the first flag to true and toggleReply is not called.
 * When next is true, the Int that toggleReply delivers is passed to updateReplyState, so which
 * flag gets set is decided only after that value arrives.
 */
fun handleReplyToggle(
    toggleReply: ((Int) -> Unit) -> Unit,
    setIsRelyVisibility: MutableState<Boolean>,
    setIdRelyVisibility: MutableState<Boolean>,
    setDisLikeVisibility: MutableState<Boolean>,
    next: Boolean
) {
    if (!next) {
        setToggleState(setIsRelyVisibility, true)
    } else {
        toggleReply { state -> updateReplyState(setIdRelyVisibility, setDisLikeVisibility, state) }
    }
}

fun bindReplyCallback(
    toggleReply: ((Boolean) -> Unit) -> Unit,
    setRelyNum: ((Int) -> Unit) -> Unit,
    setIsRelyVisibility: MutableState<Boolean>,
    setIdRelyVisibility: MutableState<Boolean>,
    setDisLikeVisibility: MutableState<Boolean>
) {
    // Registers one callback with toggleReply, which receives a Boolean. Each Boolean it delivers
    // is handed to handleReplyToggle as next, with setRelyNum as the source of the Int.
    toggleReply { nextState ->
        handleReplyToggle(
            toggleReply = setRelyNum,
            setIsRelyVisibility = setIsRelyVisibility,
            setIdRelyVisibility = setIdRelyVisibility,
            setDisLikeVisibility = setDisLikeVisibility,
            next = nextState
        )
    }
}

fun selectReplyOrCancel(
    isReply: Boolean,
    onReply: (DiscussionRespVO) -> Unit,
    discussion: DiscussionRespVO,
    onCancel: () -> Unit
) {
    // Exactly one of the two callbacks runs, and onCancel gets no discussion.
    if (isReply) {
        onReply(discussion)
    } else {
        onCancel()
    }
}

fun updateReplyState(
    setIdRelyVisibility: MutableState<Boolean>,
    setDisLikeVisibility: MutableState<Boolean>,
    int: Int
) {
    // The count picks the flag: 3 sets the id flag through setBooleanState3, while 0 or any
    // negative value sets the dislike flag through setVisibilityState.
    if (int > 0) {
        setBooleanState3(setIdRelyVisibility, true)
    } else {
        setVisibilityState(setDisLikeVisibility, true)
    }
}

fun collapseState(state: MutableState<Boolean>) {
    setToggleState(state, false)
}

fun dismissState(state: MutableState<Boolean>) {
    setSheetShown(state, false)
}

fun isSheetShown(state: MutableState<Boolean>): Boolean = state.value

fun setSheetShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun runAndShowState(action: () -> Unit, setSharePosition: MutableState<Boolean>) {
    // The action runs first, so the flag is set through setBooleanState2 only if the action
    // returns without throwing.
    action()
    setBooleanState2(setSharePosition, true)
}

fun setPanelVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Renders ReadingScreen with its default arguments on a fixed 375 by 812 dp canvas.
 */
@Preview(backgroundColor = 0xFF0D0D0D, heightDp = 812, showBackground = true, widthDp = 375)
@Composable
fun ReadingScreenPreview() {
    ReadingScreen()
}

fun formatRelativeTime(timestamp: String?): String {
    val millis = parseTimestamp(timestamp) ?: return ""
    val now = System.currentTimeMillis()
    // A timestamp in the future gives a negative difference, which is clamped to 0 so it falls
    // into the first branch instead of producing a negative count.
    val diff = (now - millis).coerceAtLeast(0)
    val oneMinute = 60 * 1000L
    val oneHour = 60 * oneMinute
    val oneDay = 24 * oneHour
    // Integer division rounds down. For example, 90 minutes is 5,400,000 ms: that is not under one
    // hour (3,600,000 ms) but is under one day, so 5,400,000 / 3,600,000 gives 1 in the hour
    // label. Seven days or more falls through to a full date formatted with Locale.CHINA.
    return when {
        diff < oneMinute -> "刚刚"
        diff < oneHour -> "${diff / oneMinute}分钟前"
        diff < oneDay -> "${diff / oneHour}小时前"
        diff < oneDay * 7 -> "${diff / oneDay}天前"
        else -> SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(millis))
    }
}

fun parseTimestamp(value: String?): Long? {
    val text = value?.trim().orEmpty()
    if (text.isBlank()) return null
    val numberValue = text.toLongOrNull()
    if (numberValue != null) {
        // Zero or negative numbers give null, which leads formatRelativeTime to return an empty
        // string.
        if (numberValue <= 0) return null
        // Ten digits or fewer are taken as seconds, longer values as milliseconds.
        return if (text.length <= 10) numberValue * 1000 else numberValue
    }
    // Turns an ISO-like value into the plain date-time form the patterns expect by replacing the T
    // separator and cutting off fractional seconds, a + offset and a Z suffix. The removed zone is
    // not applied, so the result is read in the device's default time zone.
    val normalized = text.replace('T', ' ')
        .substringBefore(".")
        .substringBefore("+")
        .substringBefore("Z")
        .trim()
    // Patterns go from most to least specific. SimpleDateFormat.parse(String) accepts trailing
    // text, so if the date-only pattern came first, a full date-time would match it and lose its
    // time.
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd"
    )
    patterns.forEach { pattern ->
        val millis = runCatching {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(normalized)?.time
        }.getOrNull()
        if (millis != null) return millis
    }
    return null
}

fun addHeaderItem(title: String, listState: LazyListScope) {
    // Despite its name, listState is the LazyListScope, and each call appends one header item to
    // it.
    listState.item {
        Text(
            text = title,
            fontSize = 14.sp,
            color = ColorPalette.iconTint(),
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}

fun configureHazeEffect(scope: HazeEffectScope) {
    // Applies three fixed settings to the given effect scope every time it is called.
    scope.b(80.dp)
    scope.p(0.3f)
    scope.v(Color(0x66000000))
}

fun isDiscussionExpanded(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun ReadingTopBar(onBack: () -> Unit) {
    // statusBarsPadding comes before the dimension padding, so the bar starts below the status bar
    // and the back icon gets its own spacing on top of that.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = dimensionResource(id = R.dimen.dp_16),
                vertical = dimensionResource(id = R.dimen.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .debouncedClick { onBack() },
            tint = ColorPalette.iconTint()
        )
    }
}

@Composable
fun ReadingReplyShortDivider(color: Color) {
    Box(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_20))
            .height(dimensionResource(id = R.dimen.dp_1))
            .background(color)
    )
}

fun dispatchReplyUserTag(text: AnnotatedString, onOpenUserSpace: (String) -> Unit, offset: Int) {
    // Looks up "reply_user" annotations whose range covers the tapped offset. Only the first match
    // is used, and a blank item opens nothing.
    text.getStringAnnotations("reply_user", offset, offset)
        .firstOrNull()
        ?.takeIf { it.item.isNotBlank() }
        ?.let { onOpenUserSpace(it.item) }
}

fun notifyIdToggle(vo: DiscussionRespVO, onFollow: (Long, Boolean) -> Unit, isFollow: Boolean) {
    // Sends the inverted follow flag, so true becomes false and false becomes true. Nothing is
    // sent when the discussion has no id.
    vo.id?.let { onFollow(it, !isFollow) }
}

fun reportUserIdTap(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    // All four userId helpers work the same way: a null userId opens nothing, and otherwise the id
    // is passed on as a string.
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}

fun reportUserIdLongPress(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}

fun reportUserIdSelect(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}

fun reportUserIdAvatarTap(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}

/** 有 id 才通知关联方。 */
fun confirmDiscussionId(vo: DiscussionRespVO, setSharePosition: MutableState<Boolean>, onOpenRelated: (Long, Long?) -> Unit) {
    // The sheet flag is cleared even when the id is null and onOpenRelated is never called. The
    // parentId may be null and is passed through as is.
    setSheetShown(setSharePosition, false)
    vo.id?.let { onOpenRelated(it, vo.parentId) }
}

fun runBackAction(onBack: () -> Unit) {
    onBack()
}

fun ignoreStringLongs(message: String, first: Long?, second: Long?, third: Long?, handler: (Any) -> Unit) = Unit
fun ignoreTextOne(message: String) = Unit
fun ignoreTextTwo(message: String) = Unit
fun ignoreActionOne() = Unit
fun ignoreActionTwo() = Unit
fun ignoreLong(value: Long) = Unit
fun ignoreLongPair(first: Long, second: Long?) = Unit
fun ignoreLongTwo(value: Long) = Unit
fun ignoreLongPairTwo(first: Long, second: Long?) = Unit
fun ignoreDiscussion(value: DiscussionRespVO) = Unit
fun invokeCallbackOne(block: () -> Unit) = block()
fun invokeCallbackTwo(block: () -> Unit) = block()
fun isDialogShown(state: MutableState<Boolean>): Boolean = state.value
fun setDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun readIndex(state: MutableState<Int>): Int = state.value
fun setIndex(state: MutableState<Int>, value: Int) { state.value = value }
