/*
 * Stores the given index in the state, so composables reading it recompose.
 */
package com.solvotor.create.ui.heat

import androidx.compose.runtime.MutableState

private fun MutableState<Int>.updateSelection(index: Int) {
    value = index
}
