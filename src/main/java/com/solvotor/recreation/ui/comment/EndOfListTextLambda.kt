/*
 * Draws a full-width footer row for a lazy list with small centered text saying there is nothing
 * more to load for now.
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

internal object EndOfListTextLambda {
    @Composable
    fun renderEndOfListText(item: LazyItemScope) {
        // Full width plus Center alignment keeps the short label horizontally centered in the row.
        // The vertical padding comes from the dp_8 dimension resource, so the spacing follows the
        // shared resources.
        Box(
            modifier = Modifier.fillMaxWidth()
                            .padding(vertical = dimensionResource(R.dimen.dp_8)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "- 暂时没有更多了 -",
                color = AppColors.l1(),
                fontSize = 12.sp,
            )
        }
    }
}
