/*
 * Wraps the record and help click handlers so a lazy list item can draw the function entry row
 * with them.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CreationActionItem(
    private val onRecordClick: () -> Unit,
    private val onHelpClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.RenderItem() {
        FunctionRow(onRecordClick, onHelpClick)
    }
}
