/*
 * Helpers for a room chat screen: a Glide loader that puts a voice-loading drawable into a view,
 * two composable rows (a reference-chapter title and a task menu item with icon), a rounding
 * conversion from Rect to IntRect, and an edge check on a LazyListState. The pieces share no state
 * and can be called in any order.
 */
package com.solvotor.create.ui.room

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.sp
import com.bumptech.glide.Glide
import com.solvotor.resource.R
import com.solvotor.ui.ext.appClickable
import app.theme.ColorPalette
import kotlin.math.roundToInt

// Loads the animated voice-loading drawable; clears the image if loading fails.
fun loadVoiceLoadingImage(imageView: AppCompatImageView) {
    // Only exceptions thrown while the Glide request is being set up reach onFailure; errors
    // during the asynchronous load itself are handled inside Glide.
    runCatching {
        Glide.with(imageView)
            .load(R.drawable.ic_voice_loading)
            .into(imageView)
    }.onFailure {
        imageView.setImageDrawable(null)
    }
}

@Composable
fun MainChatReferenceChapterItemRow(
    title: String,
    onClick: () -> Unit,
) {
    // Clipping before clickable bounds the press ripple by the rounded corners, and padding after
    // clickable keeps the vertical padding inside the tappable area.
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .clickable(onClick = onClick)
            .padding(vertical = dimensionResource(R.dimen.dp_6)),
        color = Color(0xFF111111),
        fontSize = 14.sp
    )
}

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
        // A null contentDescription leaves the title text as the only label for accessibility
        // services.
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
 * Each edge is rounded separately, so the width can change by one pixel: left 1.5 becomes 2 and
 * right 10.4 becomes 10. A NaN coordinate makes roundToInt throw.
 */
fun Rect.toIntRect(): IntRect {
    return IntRect(
        left = left.roundToInt(),
        top = top.roundToInt(),
        right = right.roundToInt(),
        bottom = bottom.roundToInt()
    )
}

// True when the list is empty or its visible items reach the top edge (pos) or the bottom edge, within one item.
fun isListAtEdge(state: LazyListState, pos: Boolean): Boolean {
    val layoutInfo = state.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    if (totalItemsCount == 0) return true
    return if (pos) {
        // The list counts as at the top when index 0 or 1 is the smallest visible index. An empty
        // visible list also returns true.
        layoutInfo.visibleItemsInfo.minOfOrNull { it.index }?.let { it <= 1 } ?: true
    } else {
        // With 10 items, a last visible index of 8 or 9 counts as the bottom; with 1 item the
        // threshold is coerced to 0.
        layoutInfo.visibleItemsInfo.lastOrNull()?.let { it.index >= (totalItemsCount - 2).coerceAtLeast(0) } ?: true
    }
}
