/*
 * Renders a possibly null title as a lazy list item through displayString.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TitleItemContent(
    private val title: String?
) {
    @Composable
    fun LazyItemScope.renderTitle() {
        displayString(title)
    }
}
