/*
 * Keeps the pull-down refresh header as one lambda stored in an object, so every caller receives
 * the same instance. The header fills the width and sits below the status bar, with an extra top
 * offset taken from dimension resources. It draws the default refresh indicator for whatever
 * pull-down state the refresh layout passes in. The content is aligned to the top start of its
 * box.
 */
package com.solvotor.message.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.ActionState
import com.solvotor.ui.widget.composerefreshlayout.DefaultRefreshHeader

/**
 * 消息页面单例对象
 *
 * 存放Compose相关的单例对象
 **/
internal object MessageScreenSingletons {

    /**
     * 下拉刷新头部内容，refreshingState 为当前下拉状态
     */
    val refreshContent: @Composable() BoxScope.(ActionState.PullDownState) -> Unit = { refreshingState ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(top = dimensionResource(R.dimen.dp_36)),
            contentAlignment = Alignment.TopStart
        ) {
            // The indicator uses the theme's indicator color at 90% opacity, and its state is
            // forwarded unchanged from the lambda argument.
            DefaultRefreshHeader(
                state = refreshingState,
                color = ColorPalette.indicatorColor().copy(alpha = 0.9f)
            )
        }
    }

}
