/*
 * Draws one gradient drawable sized to all available space, with caller modifiers applied before
 * fillMaxSize.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R

@Composable
fun RecreationDarkGradientBackground(modifier: Modifier = Modifier) {
    // A null content description marks the image as decorative; FillBounds stretches it, ignoring
    // aspect ratio.
    Image(
        painterResource(R.drawable.bg_common_gradient), null, modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}
