/*
 * Draws a horizontal row of text tabs and reports taps through onSelect. The tab whose string
 * equals selected is drawn bold, larger and in the accent color, with a short rounded bar below
 * it. The caller owns the selection: the row only compares each tab with selected, so the
 * highlight moves only when the caller passes the new value back. Small helpers adapt callbacks:
 * one runs a no-argument lambda, and another passes a node's bottom edge in root coordinates to a
 * float callback.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette

/** 分类 Tab：选中项加粗放大，并在下方显示指示条 */
@Composable
private fun CategoryTabs(
    tabs: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(ColorPalette.backgroundColor())
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_12)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_24)),
        verticalAlignment = Alignment.Top
    ) {
        // Each tab remembers its own interaction source by its position in the loop. Passing it
        // with indication = null removes the ripple from taps.
        tabs.forEach { tab ->
            val interaction = remember { MutableInteractionSource() }
            Column(
                Modifier.clickable(interactionSource = interaction, indication = null) { onSelect(tab) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Matching is by string equality, so duplicate tab strings would all highlight,
                // and a selected value that matches nothing leaves every tab plain.
                val isSelect = tab == selected
                Text(
                    tab,
                    color = if (isSelect) ColorPalette.accentColor() else ColorPalette.secondaryTextColor(),
                    fontSize = if (isSelect) 16.sp else 14.sp,
                    fontWeight = if (isSelect) FontWeight.Bold else FontWeight.Normal
                )
                // Only the selected column gets the spacer and bar, so it is taller than the
                // others. The row's Alignment.Top keeps all labels on one top line instead of
                // centering them against it.
                if (tab == selected) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                    Box(
                        Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_3))
                            .background(
                                ColorPalette.accentColor(),
                                RoundedCornerShape(dimensionResource(R.dimen.dp_1_5))
                            )
                    )
                }
            }
        }
    }
}

@Suppress("UNUSED_PARAMETER")
private fun ignoreFloat(unused: Float) {}

private fun (() -> Unit).invokeZero() {
    invoke()
}

/** 回调节点底边在根坐标系中的 y 值 */
private fun ((Float) -> Unit).invokeBottomInRoot(coordinates: LayoutCoordinates) {
    // positionInRoot gives the node's top-left corner, so adding the height yields the bottom,
    // e.g. top 100 plus height 40 gives 140.
    invoke(coordinates.positionInRoot().y + coordinates.size.height)
}
