/*
 * Draws the end-of-list footer, which is a full-width box with vertical padding from the dp_12
 * dimension resource and a centred 12 sp hint in the l1 palette colour.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

object EndOfListContent {
    @Composable
    fun Content(scope: LazyItemScope) {
        // Horizontal padding is zero and the box fills the width, so the text centres across the
        // whole item.
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "- 暂时没有更多了 -",
                color = ColorPalette.l1(),
                fontSize = 12.sp
            )
        }
    }
}
