/*
 * Click action that stores the item's id in shared mutable state and animates the row back to
 * anchor 0.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.material.ExperimentalMaterialApi
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeResetClick(
    private val item: InteractionItem,
    private val scope: CoroutineScope,
    private val pendingText: MutableState<String>,
    private val swipeableState: SwipeableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The id is written before the animation starts, so readers of pendingText see it while
        // the row is still closing.
        pendingText.value = item.id
        // animateTo suspends, so it runs in a coroutine launched from scope and the click returns
        // at once.
        scope.launch { swipeableState.animateTo(0) }
    }
}
