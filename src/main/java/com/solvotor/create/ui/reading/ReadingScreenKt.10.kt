/*
 * Builds a reply row with separate debounced tap targets for expanding and collapsing replies,
 * plus small helpers used around it. The helpers keep no state of their own: each one writes only
 * through the MutableState objects its caller passes in, or computes a value from its arguments.
 * They clear flags before running a callback, reset three pieces of state, take a minimum of
 * combined values, and join a time string with a suffix.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * Places the expand target (divider, 8dp gap, reply-count label) and the collapse target (text
 * plus 12dp icon) 16dp apart, each in its own debounced Row so a tap on one never fires the
 * other's callback.
 */
@Composable
internal fun ReadingReplyExpandWithCollapseRow(
    segmentColor: Long,
    replyCount: Int,
    onExpandClick: () -> Unit,
    onCollapseClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.debouncedClick(onClick = { onExpandClick() }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ReadingReplyShortDivider(segmentColor)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            ReplyExpandLabel(replyCount)
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        Row(
            modifier = Modifier.debouncedClick(onClick = { onCollapseClick() }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "收起",
                color = ColorPalette.secondaryText(),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
            Image(
                painter = painterResource(R.drawable.btn_party_intro_collapse),
                contentDescription = "收起",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
            )
        }
    }
}

/**
 * The flag is written as false before action runs, so action already sees it cleared.
 */
fun hideAndInvoke(action: () -> Unit, hide: MutableState<Boolean>) {
    setVisibilityState(hide, false)
    action()
}

/**
 * Uses the same order as hideAndInvoke: the state is cleared first, then action is invoked.
 */
fun collapseAndRun(action: () -> Unit, expanded: MutableState<Boolean>) {
    setVisibilityState(expanded, false)
    action()
}

/**
 * Passes false, 0 and false to the three setters in that order.
 */
fun resetExpandState(
    showSheet: MutableState<Boolean>,
    selectedHomeIndex: MutableState<Int>,
    showHomePage: MutableState<Boolean>,
) {
    setSheetShown(showSheet, false)
    setIndex(selectedHomeIndex, 0)
    setPanelVisible(showHomePage, false)
}

/**
 * Returns the smallest of x + h, y and w; for x=2, h=3, y=10, w=4 this is min(5, min(10, 4)) = 4,
 * and x + h uses plain Int addition before comparing.
 */
fun minOfCandidates(x: Int, y: Int, w: Int, h: Int): Int {
    return minOf(x + h, minOf(y, w))
}

// Joins the formatted time and the trimmed suffix with a middle dot, skipping blank parts.
fun formatTimeWithSuffix(time: String, suffix: String?): String {
    val formattedTime = formatRelativeTime(time)
    // A null suffix becomes empty and spaces are trimmed, so a formatted time T with suffix "
    // edited " gives "T · edited", while a blank suffix gives just T.
    val trimmedSuffix = suffix?.trim() ?: ""
    if (formattedTime.isNotBlank() && trimmedSuffix.isNotBlank()) return "$formattedTime · $trimmedSuffix"
    if (formattedTime.isNotBlank()) return formattedTime
    if (trimmedSuffix.isNotBlank()) return trimmedSuffix
    return ""
}
