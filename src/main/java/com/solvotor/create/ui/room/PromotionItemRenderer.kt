/*
 * Draws the promotion record at each lazy-list index, giving every record the same select and
 * dismiss callbacks.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO

internal class PromotionItemRenderer(
    private val records: List<RoomPromotionRecordRespVO>,
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must lie within records, or this lookup throws.
        val record = records[index]
        record.renderPromotionRecord(
            onSelect = onSelect,
            onDismiss = onDismiss,
        )
    }
}
