/*
 * Draws a centred top app bar with a bold title, an optional image after the title, a back button
 * in the navigation slot and any caller actions on the right. The bar is padded below the status
 * bar and uses the shared panel height instead of the Material default. The title row takes a
 * debounced click only when onTitleClick is given; otherwise taps on it do nothing.
 */
package com.solvotor.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import app.theme.ColorPalette
import com.solvotor.ui.ext.debouncedClick

/**
 * The opt-in is required because CenterAlignedTopAppBar and TopAppBarDefaults are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonTitleView(
    title: String,
    color: Color = ColorPalette.textPrimary(),
    containerColor: Color = ColorPalette.background(),
    @DrawableRes iconRes: Int? = null,
    iconSize: Dp = 14.dp,
    iconRotation: Float = 0f,
    onTitleClick: (() -> Unit)? = null,
    @DrawableRes backIconRes: Int,
    onClick: () -> Unit,
    actions: @Composable (RowScope.() -> Unit) = {},
) {


    // This is passed as expandedHeight, so every screen using this bar gets the same height from
    // Dimens.
    val panelHeight = Dimens.panelHeight
    CenterAlignedTopAppBar(
        title = {
            Row(
                modifier = if (onTitleClick != null) Modifier.debouncedClick(onClick = onTitleClick) else Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            )
            {
                // Title and icon sit 4.dp apart and stay centred together because they share one
                // Row.
                Text(
                    text = title,
                    color = color,
                    fontWeight = FontWeight.Bold,
                    fontSize = Dimens.bodyTextSize
                )
                // The image is drawn only when iconRes is non-null, and iconSize and iconRotation
                // apply only to it. For example, 180f turns it upside down inside its iconSize
                // box.
                iconRes?.let {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).rotate(iconRotation)
                    )
                }

            }
        },
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        navigationIcon = {
            IconButton(onClick = onClick) {
                // The back icon is always 24.dp, whatever iconSize is. Its onClick goes straight
                // to IconButton and is not debounced, unlike the title click.
                Image(
                    painter = painterResource(backIconRes),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),

                    )
            }
        },
        actions = actions,
        expandedHeight = panelHeight,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor)
    )
}
