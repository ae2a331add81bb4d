/*
 * Renders one daily task row in a lazy list from the item at an index, with shared open and done
 * callbacks and text edits written into state.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solvotor.common.model.vo.DailyTaskItemVO

class TaskItemContent(
    private val items: List<DailyTaskItemVO>,
    private val onOpen: () -> Unit,
    private val onDone: () -> Unit,
    private val state: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val vo = items[index]
        // Remembered with no keys, so the handler built on first composition is kept across
        // recompositions.
        val onTextChange = remember { TextChangeHandler(state) }
        DailyTaskRow(
            vo = vo,
            onOpen = onOpen,
            onDone = onDone,
            onTextChange = onTextChange.handler,
        )
    }
}
