/*
 * Composables and small helpers for a reading screen's comment area: reply input with a length
 * cap, a check for blank input, a comment unlock that depends on reading time, and a reply expand
 * bar. Most helpers only read or write a Compose MutableState so that callers change state through
 * one place. ReadingCommentReplyExpandBar works out how many replies remain and whether more can
 * load from the counts and flags it is given. It then draws exactly one of three rows (expand
 * entry, load-more or collapse-only) or draws nothing.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette

private fun setStringState(state: androidx.compose.runtime.MutableState<String>, s: String) { state.value = s }

private fun setBooleanState3(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}
private fun noOpUnit2() = Unit
private fun runCallback2(onClick: () -> Unit) {
    onClick()
}

private fun resetBooleanState(
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    setBooleanState3(state, false)
}
private fun submitIfNotBlank(text: String, onComment: () -> Unit) {
    // isBlank also treats whitespace-only text as empty, so only text with some visible character
    // reaches onComment; otherwise the user gets a toast.
    if (text.isBlank()) ToastUtils.showToast("请输入内容") else onComment()
}

// Caps the reply text at 300 characters.
private fun onReplyTextChanged(
    onInputTextChange: (String) -> Unit,
    replyText: androidx.compose.runtime.MutableState<TextFieldValue>,
    input: TextFieldValue
) {
    // Exactly 300 characters is accepted unchanged. Length counts UTF-16 chars, not visible
    // glyphs.
    if (input.text.length <= 300) {
        setTextFieldState(replyText, input)
        onInputTextChange(input.text)
    } else {
        // For example, pasting a 305-character string keeps the first 300. The cursor goes to 300,
        // which is the end of the trimmed text, so the selection cannot point past it.
        val limited = input.text.take(300)
        setTextFieldState(
            replyText,
            TextFieldValue(limited, TextRange(300))
        )
        // The caller gets the trimmed text, so its copy stays the same as the field's.
        onInputTextChange(limited)
        ToastUtils.showToast("评论最多300字")
    }
}
private fun isAtListEnd(listState: LazyListState): Boolean {
    // This is also true when the whole list fits on screen, since then it cannot scroll forward at
    // all.
    return !listState.canScrollForward
}

private fun resetFlagState(
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    setBooleanState2(state, false)
}

private fun getBooleanState2(
    state: androidx.compose.runtime.MutableState<Boolean>
): Boolean {
    return state.value
}

private fun isFlagSet(
    state: androidx.compose.runtime.MutableState<Boolean>
): Boolean {
    return state.value
}

private fun setFlagState(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}
private fun readFlagFromState(
    state: androidx.compose.runtime.MutableState<Boolean>
): Boolean {
    return state.value
}
private fun readStateFlag(
    state: androidx.compose.runtime.State<Boolean>
): Boolean {
    return state.value
}


@Composable
private fun ReadingReplyCollapseOnlyRow(
    closeLabelColor: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ReadingReplyShortDivider(closeLabelColor)
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "收起",
            color = ColorPalette.collapseTextColor(),
            fontSize = 12.sp
        )
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
        Image(
            painter = painterResource(R.drawable.btn_party_intro_collapse),
            contentDescription = "收起",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
        )
    }
}

@Composable
private fun ReadingReplyExpandEntryRow(
    closeLabelColor: Color,
    firstLoadSize: Int,
    onExpand: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onExpand() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The count is passed through unchanged; the expand bar gives it replyCount with a floor
        // of 1.
        ReadingReplyShortDivider(closeLabelColor)
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
        ReplyExpandLabel(firstLoadSize)
    }
}

private fun emptyAction() = Unit
private fun getTextFieldState(state: androidx.compose.runtime.MutableState<TextFieldValue>): TextFieldValue {
    return state.value
}

private fun setTextFieldState(
    state: androidx.compose.runtime.MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    state.value = value
}

private fun getDiscussionState(state: androidx.compose.runtime.MutableState<DiscussionRespVO?>) =
    state.value

private fun setDiscussionState(
    state: androidx.compose.runtime.MutableState<DiscussionRespVO?>,
    value: DiscussionRespVO?
) {
    state.value = value
}

private fun setToggleState(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun handleCommentUnlock(
    readEnoughTime: Boolean,
    toggleDialog: () -> Unit,
    toggleSheet: () -> Unit
) {
    // With enough reading time the dialog toggles. Otherwise the hint shows and the sheet toggles
    // instead.
    if (readEnoughTime) toggleDialog() else {
        ToastUtils.showHint("阅读一定时间后即可解锁评论")
        toggleSheet()
    }
}

private fun setVisibilityState(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

@Composable
private fun ReadingCommentReplyExpandBar(
    replyCount: Int,
    firstLoadSize: Int,
    loadPageSize: Int,
    canReplyLoad: Boolean,
    canCollapseRpl: Boolean,
    onExpand: () -> Unit,
    onLoadMore: () -> Unit,
    onCollapse: () -> Unit
) {
    val closeLabelColor = ColorPalette.replyBarColor()
    // For example, replyCount 25 and firstLoadSize 3 give 22 remaining, so the next load is 10.
    // With replyCount 5 the next load is 2. When nothing remains, the floor of 1 still yields 1.
    val remaining = (replyCount - firstLoadSize).coerceAtLeast(0)
    // The next load fetches between 1 and 10 replies.
    val nextLoadCount = remaining.coerceAtMost(10).coerceAtLeast(1)
    // More can load only while fewer replies are loaded than exist, and either the first page is
    // not yet full or canReplyLoad is set. For example, 3 loaded, a page size of 10 and 25 replies
    // give true whatever canReplyLoad is.
    val canLoadMore = firstLoadSize < replyCount && (firstLoadSize < loadPageSize || canReplyLoad)
    val loadedCount = firstLoadSize
    // When the replies cannot collapse, the bar shows only the expand entry and returns early. The
    // count shown is at least 1, even for a replyCount of 0.
    if (!canCollapseRpl) {
        ReadingReplyExpandEntryRow(
            closeLabelColor,
            replyCount.coerceAtLeast(1),
            onExpand
        )
        return
    }

    if (canLoadMore) {
        ReadingReplyMoreRow(
            closeLabelColor,
            nextLoadCount,
            onLoadMore,
            onCollapse
        )
    } else if (loadedCount > 0) {
        ReadingReplyCollapseOnlyRow(
            closeLabelColor,
            onCollapse
        )
    }
}
