/*
 * Lazy-list item that shows one centered line of 13sp hint-colored text across the full width,
 * padded vertically by the dp_12 dimension. isVisible is fixed at construction and only chooses
 * which string the Text shows.
 */
package com.solvotor.create.ui.vote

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
import app.theme.ColorPalette
import com.solvotor.resource.R

internal class EmptyTextItem(private val isVisible: Boolean) {

    @Composable
    fun LazyItemScope.RenderItem() {
        // fillMaxWidth is what lets Alignment.Center center the text across the whole row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_12)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isVisible) "" else "",
                color = ColorPalette.hintTextColor(),
                fontSize = 13.sp,
            )
        }
    }
}
