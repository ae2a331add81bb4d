/*
 * Draws a PlaceholderThumb of thumbSize for a list entry; the entry's value is not used.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class SpacerItemContent(
    private val items: List<*>,
    private val thumbSize: Dp,
) {
    @Composable
    fun LazyItemScope.renderSpacerItem(index: Int) {
        // The cast only checks that the element is an Int; any other type throws.
        items[index] as Int
        PlaceholderThumb(thumbSize)
    }
}
