/*
 * Holds a single composable lambda that draws the dots pull-refresh header for a pull-down state,
 * so every use shares one instance.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.solvotor.ui.widget.composerefreshlayout.ActionState
import com.solvotor.ui.widget.composerefreshlayout.DotsPullRefreshHeader

object VideoFeedComposableSingletons {
    val pullRefreshContent: @Composable BoxScope.(ActionState.PullDownState) -> Unit = { state ->
        DotsPullRefreshHeader(state)
    }
}
