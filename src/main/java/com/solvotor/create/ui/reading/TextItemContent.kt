/*
 * Shows a fixed block of text as a full-width lazy list item, padded on the sides and top by the
 * dp_16 dimension resource, with no bottom padding.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

internal class TextItemContent(
    private val text: String
) {
    @Composable
    fun TextItem(scope: LazyItemScope) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
                .padding(top = dimensionResource(R.dimen.dp_16)),
            color = ColorPalette.primaryTextColor(),
            fontSize = 14.sp,
            lineHeight = 28.sp
        )
    }
}
