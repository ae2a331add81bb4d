/*
 * Thin wrappers for the reading screen's comment replies, forwarding to state setters, callbacks
 * and composables defined elsewhere in the package. refreshReplyPanel, redrawReplyPanel and
 * updateReplyPanel pass identical arguments to ReadingCommentReplyExpandBar, so all three draw the
 * same bar. Boolean MutableState flags are written only through helper setters.
 * ReadingReplyExpandLabel is the only function here that lays out UI itself.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

fun setPanelVisible2(state: MutableState<Boolean>, visible: Boolean) = setBooleanState(state, visible)
fun invokeCallback2(callback: () -> Unit) = callback()

@Composable
fun showReplyActionButton(
    count: Int,
    label: String,
    modifier: Modifier,
    onClick: () -> Unit
) = voteEmojiItem(count, label, modifier, onClick)

fun confirmReplyAndClose(
    onConfirm: (String, Int) -> Unit,
    confirmState: MutableState<Boolean>,
    rid: String,
    replyToParticipantId: Int
) {
    // The callback runs before the flag is cleared, so if onConfirm throws, confirmState keeps its
    // current value.
    onConfirm(rid, replyToParticipantId)
    setBooleanState3(confirmState, false)
}

fun collapsePanelState(expandState: MutableState<Boolean>) = setVisibilityState(expandState, false)

// Closes the first state and opens the second.
fun switchEditingStates(closingState: MutableState<Boolean>, openingState: MutableState<Boolean>) {
    // The closing flag is written first, and the two writes go through different setters,
    // setBooleanState3 and setVisibilityState.
    setBooleanState3(closingState, false)
    setVisibilityState(openingState, true)
}

/**
 * The four values reach minOfCandidates unchanged and in the same order, and its result is
 * returned as is.
 */
fun computeReplyOffset(
    p1: Int,
    p2: Int,
    p3: Int,
    p4: Int
): Int = minOfCandidates(p1, p2, p3, p4)

@Composable
fun refreshReplyPanel(
    replyCount: Int,
    maxCount: Int,
    offset: Int,
    expanded: Boolean,
    loading: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onRefresh: () -> Unit
) = ReadingCommentReplyExpandBar(replyCount, maxCount, offset, expanded, loading, onExpand, onCollapse, onRefresh)

@Composable
fun redrawReplyPanel(
    replyCount: Int,
    maxCount: Int,
    offset: Int,
    expanded: Boolean,
    loading: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onRefresh: () -> Unit
) = ReadingCommentReplyExpandBar(replyCount, maxCount, offset, expanded, loading, onExpand, onCollapse, onRefresh)

@Composable
fun updateReplyPanel(
    replyCount: Int,
    maxCount: Int,
    offset: Int,
    expanded: Boolean,
    loading: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onRefresh: () -> Unit
) = ReadingCommentReplyExpandBar(replyCount, maxCount, offset, expanded, loading, onExpand, onCollapse, onRefresh)

/**
 * rid and rc are passed unchanged to ReadingReplyExpandEntryRow.
 */
@Composable
fun updateLabelScope(rid: Long, rc: Int, onClick: () -> Unit) = ReadingReplyExpandEntryRow(rid, rc, onClick)
@Composable
fun ReadingReplyExpandLabel(remaining: Int) {
    // The label embeds the remaining count as formatted by formatCount, so its text depends on
    // that helper.
    Text(
        text = "展开${formatCount(remaining)}条回复",
        color = ColorPalette.AppColors.labelColor(),
        fontSize = 12.sp
    )
    // A dp_4 gap separates the text from the dp_12 expand icon that follows.
    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
    Image(
        painter = painterResource(R.drawable.btn_party_intro_expand),
        contentDescription = "展开",
        modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
    )
}
