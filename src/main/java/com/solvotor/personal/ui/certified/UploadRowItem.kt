package com.solvotor.personal.ui.certified

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Row content that renders one CertifiedAddMaterialItem wired to the stored onClick.
 */
class UploadRowItem(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CertifiedAddMaterialItem(onClick = onClick)
    }
}
