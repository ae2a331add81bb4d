/*
 * Lays a whole list out as two side-by-side columns inside a single lazy-list item, and hands each
 * element with its list index to itemContent. All elements are composed together in the one
 * renderItem call, not one lazy slot per element.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class AlternatingRowLayout<T>(
    private val horizontalArrangement: Arrangement.Horizontal,
    private val spacing: Dp,
    private val items: List<T>,
    private val itemContent: @Composable (T, Int) -> Unit,
) {
    // Even-indexed items fill the left column, odd-indexed items the right one.
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // Alignment.Top keeps both columns flush with the top edge when their heights differ.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.Top,
        ) {
            // Both columns take weight 1f, so the row width is split evenly whatever each column
            // holds.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each column walks the full list and keeps one parity. With five items the left
                // column gets indices 0, 2 and 4 and the right gets 1 and 3, and itemContent
                // receives the list index, not the position within the column.
                items.forEachIndexed { index, item ->
                    if (index % 2 == 0) {
                        itemContent(item, index)
                    }
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start,
            ) {
                items.forEachIndexed { index, item ->
                    if (index % 2 == 1) {
                        itemContent(item, index)
                    }
                }
            }
        }
    }
}
