/*
 * Renders the category tab row as a lazy list item, using the tab labels and the current tab's
 * label as the selection. Picking a label looks up the matching tab, reports it through
 * onTabSelected, and then launches an animated scroll of the list back to its first item.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvotor.publish.viewmodel.VoiceTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabItemContent(
    private val tabs: List<VoiceTab>,
    private val tab: VoiceTab,
    private val onTabSelected: (VoiceTab) -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) {
    fun onLabelSelected(
        tabs: List<VoiceTab>,
        onTabSelected: (VoiceTab) -> Unit,
        scope: CoroutineScope,
        listState: LazyListState,
        label: String
    ) {
        // An unknown label returns early, so nothing is selected and the list does not scroll;
        // duplicate labels resolve to the first matching tab.
        val tab = tabs.firstOrNull { it.label == label } ?: return
        onTabSelected(tab)
        // The scroll is launched in the given scope, so the selection is reported first and the
        // animation runs afterwards without blocking the click.
        scope.launch(block = ListScrollToTop(listState))
    }

    @Composable
    fun LazyItemScope.renderTab() {
        val labels = tabs.map { it.label }
        val selected = tab.label
        // Keyed on every captured input, so the handler never uses stale tabs, callbacks or list
        // state.
        val onSelect = remember(tabs, onTabSelected, scope, listState) {
            { label: String -> onLabelSelected(tabs, onTabSelected, scope, listState, label) }
        }
        CategoryTabs(labels, selected, onSelect)
    }
}
