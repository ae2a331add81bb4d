/*
 * Tracks whether a drag is in progress by collecting interactions into a Boolean state, setting it
 * true on drag start and false on stop or cancel.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class DragStateCollector(
    private val state: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        // Other interaction types leave the state unchanged, because the when has no else branch.
        when (interaction) {
            is DragInteraction.Start -> state.value = true
            is DragInteraction.Stop,
            is DragInteraction.Cancel -> state.value = false
        }
    }
}
