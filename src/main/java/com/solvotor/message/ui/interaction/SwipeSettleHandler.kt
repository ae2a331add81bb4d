/*
 * Click action for a swipeable row. If the row rests at a non-zero anchor, the action animates it
 * back to 0. Otherwise it selects the item by its id.
 */
package com.solvotor.message.ui.interaction

import androidx.compose.material.ExperimentalMaterialApi
import com.solvotor.message.ui.interaction.InteractionMessageItemUi as InteractionItem
import androidx.compose.material.SwipeableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeSettleHandler(
    private val swipeableState: SwipeableState<Int>,
    private val scope: CoroutineScope,
    private val onSelect: (String) -> Unit,
    private val item: InteractionItem
) : () -> Unit {
    override fun invoke() {
        // An open row is closed first; only a closed row selects the item.
        if (swipeableState.currentValue != 0) {
            // animateTo suspends, so it is launched in scope and the click does not wait for it.
            // No selection is made on this branch.
            scope.launch { swipeableState.animateTo(0) }
        } else {
            // Selection passes item.id, not a sender id.
            onSelect(item.id)
        }
    }
}
