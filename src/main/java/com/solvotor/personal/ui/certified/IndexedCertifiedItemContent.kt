/*
 * Renders one list row by index as a CertifiedMaterialItemView whose click reports the row's index
 * rather than the item.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class IndexedCertifiedItemContent(
    private val items: List<CertifiedMaterialItem>,
    private val onClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The action is keyed on the index, so new data at the same position keeps the same
        // action.
        val onItemClick = remember(onClick, index) { IndexedAction(onClick, index) }
        CertifiedMaterialItemView(
            item = item,
            onClick = onItemClick
        )
    }
}
