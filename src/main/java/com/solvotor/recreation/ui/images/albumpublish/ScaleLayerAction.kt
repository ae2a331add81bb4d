/*
 * Sets the same animated scale on both axes of a graphics layer, reading the state each time the
 * layer block runs.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleLayerAction(private val scale: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = ReorderableItemContent.readScale(scale)
        graphicsLayer.scaleY = ReorderableItemContent.readScale(scale)
    }
}
