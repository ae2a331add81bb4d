/*
 * Renders a one-row header for a reading screen's comment section: an image, then a time label in
 * parentheses built from the given timestamp, then, only when isUnlocked is false, a tappable pill
 * at the row's right end that calls onUnlock. The composable keeps no state of its own. Callers
 * own the locked state through isUnlocked and must recompose with true to remove the pill.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette

@Composable
fun ReadingCommentSectionHeader(
    timestamp: Long,
    isUnlocked: Boolean = true,
    onUnlock: () -> Unit = {},
) {
    // The timestamp goes through formatTimestamp on every recomposition. The result is only
    // displayed, wrapped in parentheses in the Text below.
    val timeText = formatTimestamp(timestamp)

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_10),
                ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(R.drawable.btn_hot_chat),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_5)))
        Text(
            text = "($timeText)",
            color = ColorPalette.secondaryText(),
            fontSize = 13.sp,
        )
        // The weighted spacer takes all leftover width, so the pill sits against the right padding
        // while the image and time stay at the start. When the pill is absent, the spacer simply
        // fills the empty space.
        Spacer(modifier = Modifier.weight(1f))
        // Locked hint shown until discussion becomes available
        if (!isUnlocked) {
            // Modifier order matters here. Background and the click handler come before padding,
            // so the inner padding is part of both the filled rounded shape and the tappable area.
            // Moving padding first would leave a transparent margin that does not respond to taps.
            Row(
                modifier =
                    Modifier
                        .background(
                            color = Color(0xFF1E1E1E),
                            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                        ).debouncedClick { onUnlock() }
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_10),
                            vertical = dimensionResource(R.dimen.dp_4),
                        ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Icon and label both use ColorPalette.secondaryText(), the same color as the time
                // label in the outer row.
                Icon(
                    painter = painterResource(R.drawable.ic_party_story_locked),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                    tint = ColorPalette.secondaryText(),
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = "阅读一定时间后，即可讨论",
                    color = ColorPalette.secondaryText(),
                    fontSize = 10.sp,
                )
            }
        }
    }
}
