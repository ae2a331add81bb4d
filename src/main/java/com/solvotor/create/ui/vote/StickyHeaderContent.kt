/*
 * Renders the comment section header inside a full-width box for a lazy list's sticky header,
 * passing its id, flag and click handler straight to CommentSectionHeaderImpl.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class StickyHeaderContent(
    private val id: Long,
    private val flag: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.renderStickyHeader(index: Int) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF0D0D0D)),
            contentAlignment = Alignment.TopStart
        ) {
            CommentSectionHeaderImpl(id, flag, onClick)
        }
    }
}
