/*
 * Draws a full-width box whose height comes from a dimension resource, painted with a vertical
 * gradient that fades from dark to clear.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

/**
 * The top stop has alpha 0x99 (153 of 255, about 60%) and the bottom stop has alpha 0. Both share
 * the same RGB, so only the opacity changes.
 */
private val dialogBrush = Brush.verticalGradient(
    0.0f to Color(0x99111111),
    1.0f to Color(0x00111111)
)

@Composable
fun VideoFeedTopGradientOverlay(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its settings apply before the fixed width, height and
    // background.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_120))
            .background(dialogBrush)
    )
}
