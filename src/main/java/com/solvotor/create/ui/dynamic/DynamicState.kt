/*
 * Sealed type with a single data-less case, DynamicDeleted.
 */
package com.solvotor.create.ui.dynamic

sealed class DynamicState {
    data object DynamicDeleted : DynamicState()
}
