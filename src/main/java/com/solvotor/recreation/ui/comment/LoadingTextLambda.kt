/*
 * Draws a full-width, centered "loading" text row for a lazy list. It uses more padding and a
 * larger font than the end-of-list row.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette as AppColors
import com.solvotor.resource.R

internal object LoadingTextLambda {
    @Composable
    fun renderLoadingText(item: LazyItemScope) {
        // Vertical padding uses the dp_12 dimension resource. The text takes the same l1 palette
        // color as the end-of-list footer, so the two status rows look alike.
        Box(
            modifier = Modifier.fillMaxWidth()
                            .padding(vertical = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "加载中...",
                color = AppColors.l1(),
                fontSize = 13.sp,
            )
        }
    }
}
