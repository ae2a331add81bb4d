/*
 * Wraps one RoomDynamicVO and its reply callback as a lazy-list item that composes
 * DynamicDetailEntry.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvotor.common.model.vo.RoomDynamicVO

/**
 * The Int given to onReply comes from DynamicDetailEntry and passes through unchanged.
 */
class DynamicDetailItemRenderer(private val vo: RoomDynamicVO, private val onReply: (Int) -> Unit) {
    @Composable
    fun LazyItemScope.renderItem() {
        DynamicDetailEntry(vo = vo, onReply = onReply)
    }
}
