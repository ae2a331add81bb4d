/*
 * Supplies the default content for the post button: one text label with padding taken from
 * dimension resources, the palette's publish label colour and a 14 sp normal-weight font.
 */
package com.solvotor.create.ui.post

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

object PostButtonDefaults {
    /**
     * Typed as a BoxScope extension lambda, so it can only run inside a box content block; being a
     * single stored value, every caller shares the same lambda.
     */
    val content: @Composable BoxScope.() -> Unit = {
        Text(
            text = "发布",
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.dp_18),
                vertical = dimensionResource(R.dimen.dp_4)
            ),
            color = ColorPalette.publishLabelColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
