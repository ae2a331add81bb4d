/*
 * Swipe threshold that ignores both anchors and always returns 30 percent of the distance between
 * them.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal object ThresholdProvider : (Int, Int) -> ThresholdConfig {
    override fun invoke(currentValue: Int, targetValue: Int): ThresholdConfig {
        // A new FractionalThreshold is built on every call.
        return FractionalThreshold(fraction = 0.3f)
    }
}
