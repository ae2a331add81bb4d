/*
 * Provides two LazyItemScope item contents. Each adds a horizontal gap whose width is the dp_8
 * dimension resource.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

object StoryModelSpacerLambdas {
    val storySpacerFirst: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
        androidx.compose.foundation.layout.Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
    }
    /**
     * Identical to storySpacerFirst, but a separate value, so changing one leaves the other as it
     * is.
     */
    val storySpacerSecond: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
        androidx.compose.foundation.layout.Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
    }
}
