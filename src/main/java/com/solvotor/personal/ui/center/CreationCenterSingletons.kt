/*
 * Supplies two fixed entries for the creation center list as composable lambdas with a
 * LazyItemScope receiver, so a lazy list can pass them straight in as item content. Neither entry
 * takes parameters or holds any state of its own.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

/**
 * 创作中心列表中的静态 item（单例）。
 */
object CreationCenterSingletons {
    /**
     * Draws only the hot-recommend badge image. Its width and height are set by the dp_64 and
     * dp_18 dimension resources, not by the image's own size.
     */
    val hotRecommendItem: @Composable LazyItemScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_hot_recommend_filled),
            contentDescription = "热门推荐",
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.dp_64),
                height = dimensionResource(R.dimen.dp_18),
            ),
        )
    }

    /**
     * Fills the row width and pads only vertically by dp_40, so the placeholder sits centered in a
     * band across the whole list.
     */
    val emptyStateItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = dimensionResource(R.dimen.dp_40)),
            contentAlignment = Alignment.Center,
        ) {
            // The message text and the 14sp size are fixed here. Only the color comes from the
            // theme palette.
            Text(
                text = "暂无数据",
                color = ColorPalette.textSecondary(),
                fontSize = 14.sp,
            )
        }
    }
}
