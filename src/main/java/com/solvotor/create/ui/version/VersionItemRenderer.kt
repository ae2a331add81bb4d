/*
 * Renders one lazy-list entry as a timeline row. It derives first and last flags from the index
 * and wraps both callbacks with the row's item.
 */
package com.solvotor.create.ui.version

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 版本项渲染辅助类
 */
private class VersionItemRenderer(
    private val items: List<VersionItemUi>,
    private val state: VersionUiState,
    private val onChapterIdClick: (Long?) -> Unit,
    private val onVersionNumClick: (Long?) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, i: Int) {
        val item = items[i]
        val isFirst = i == 0
        // isLast is measured against state.versions rather than items, so it is right only when
        // both lists have the same size.
        val isLast = i == state.versions.lastIndex
        // remember, keyed on callback and item, reuses the same action object across
        // recompositions until either changes.
        val onChapterClick = remember(onChapterIdClick, item) { ChapterIdClickAction(onChapterIdClick, item) }
        val onVersionClick = remember(onVersionNumClick, item) { VersionNumClickAction(onVersionNumClick, item) }
        
        VersionTimelineItem(
            item,
            isFirst,
            isLast,
            onChapterClick,
            onVersionClick
        )
    }
}
