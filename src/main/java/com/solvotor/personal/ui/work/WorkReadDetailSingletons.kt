/*
 * Keeps two composable lambdas as properties of an object, so every use refers to the same
 * instance, created once, instead of a new lambda per call site.
 */
package com.solvotor.personal.ui.work

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

internal object WorkReadDetailSingletons {

    /**
     * A full-width 12sp loading label for a lazy list item, with vertical padding from the shared
     * dimension resource.
     */
    val loadingItemLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "加载中...",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_12)),
            color = ColorPalette.textColor(),
            fontSize = 12.sp
        )
    }

    /**
     * Default settings icon tinted with the palette icon colour; its content description is a
     * fixed literal, not a resource.
     */
    val settingsIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "settings",
            tint = ColorPalette.iconColor()
        )
    }
}
