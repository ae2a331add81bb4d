/*
 * Provides two fixed composable lambdas that take a String and never read it: an empty one and one
 * that draws an icon.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletons {
    // Content slot that draws nothing.
    val lambda1: @Composable (String) -> Unit = {}

    /**
     * Draws the back icon turned 270 degrees, scaled to fill whatever bounds the caller gives.
     */
    val lambda2: @Composable (String) -> Unit = {
        Image(painterResource(R.drawable.ic_back_white), "展开", Modifier.fillMaxSize().rotate(270f))
    }
}
