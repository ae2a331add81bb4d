/*
 * Turns the swipe state's current offset into a horizontal layout offset with zero vertical shift;
 * the density argument is not used.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeOffsetFunction(
    private val swipeableState: SwipeableState<Int>
) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        val currentOffset = swipeableState
            .offset
            .value
            .coerceAtMost(0f)
            .roundToInt()

        return IntOffset(currentOffset, 0)
    }
}
