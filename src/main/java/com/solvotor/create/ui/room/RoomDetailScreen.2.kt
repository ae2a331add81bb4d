/*
 * Draws a selectable role row and derives display facts from room promotion records. Taps on the
 * row and on its checkbox both go to the same onClick, so the caller holds the checked state and
 * passes it back in. The activity check falls back to the derived end time.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.Checkbox
import com.solvotor.ui.widget.RoundedImage

/**
 * Runs the block without reading checked, so toggling the checkbox acts exactly like tapping the
 * row.
 */
private fun runOnCheckedChange(block: () -> Unit, checked: Boolean) {
    block()
}

private fun runAction(block: () -> Unit) {
    block()
}

@Composable
fun ReferenceRoleItemRow(
    title: String,
    avatarUrl: String,
    checked: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { runAction(onClick) }
            .padding(
                vertical = dimensionResource(id = R.dimen.dp_4),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundedImage(
            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_18)),
            model = avatarUrl,
            placeholderResId = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(id = R.dimen.dp_9),
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_10)))
        // Weight 1 gives the title all space between avatar and checkbox, pushing the checkbox to
        // the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF3B3B3B),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        Checkbox(
            checked = checked,
            onCheckedChange = { runOnCheckedChange(onClick, it) },
            size = dimensionResource(id = R.dimen.dp_16),
        )
    }
}

/**
 * Fills a triangle spanning the whole draw area: apex at top centre, base along the bottom edge.
 */
private fun drawTriangleMarker(canvas: DrawScope) {
    val path = Path().apply {
        moveTo(canvas.size.width / 2f, 0f)
        lineTo(0f, canvas.size.height)
        lineTo(canvas.size.width, canvas.size.height)
        close()
    }
    canvas.drawPath(path, Color(0xFF5F6475))
}

private fun doNothing() = Unit

// Without an explicit end time, the end is the first known of start, pay or create time plus the duration.
fun resolveEndTime(vo: RoomPromotionRecordRespVO): Long? {
    val explicitEndTime = vo.endTime
    if (explicitEndTime != null) return explicitEndTime.toLong()

    val startTime = vo.startTime ?: vo.payTime ?: vo.createTime
    val duration = vo.durationHours
    if (startTime != null && duration != null) {
        // Hours become milliseconds, so start is read as epoch millis; e.g. start 1,000,000 with 2
        // hours gives 1,000,000 + 7,200,000 = 8,200,000. A missing start or duration yields null.
        return startTime + duration * 60L * 60 * 1000
    }
    return null
}

fun isPromotionActive(vo: RoomPromotionRecordRespVO): Boolean {
    val endTimeHotSeconds = vo.endTimeHotSeconds
    // A positive hot-seconds count means active regardless of end time; zero or negative falls
    // through to the time check.
    if (endTimeHotSeconds != null && endTimeHotSeconds > 0) return true
    // With no resolvable end time the promotion counts as inactive.
    val endTime = resolveEndTime(vo) ?: return false
    return endTime > System.currentTimeMillis()
}

fun mapPromotionStatus(vo: RoomPromotionRecordRespVO): Int =
    when (vo.status) {
        2 -> 3
        1 -> 2
        0 -> 1
        else -> 0
    }

private fun updateTextState(
    textState: MutableState<String>,
    nextValue: String,
) {
    // Writing value notifies Compose, so composables reading textState recompose.
    textState.value = nextValue
}
