/*
 * Renders the profile header section as a lazy list item. On every size change it stores the
 * measured height, converted to Dp with the density given at construction, in the shared
 * headerWidth state.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.solvotor.personal.ui.component.PersonalHeaderSection

class PersonalScreenKtHeaderItem(
    private val vm: PersonalVM,
    private val showActions: Boolean,
    private val onMoreClick: (() -> Unit)?,
    private val density: Density,
    private val uiState: State<PersonalUiState>,
    private val headerWidth: MutableState<Dp>
) {
    @Composable
    fun LazyItemScope.HeaderItem() {
        // Only whether onMoreClick exists is passed on, as a boolean; the callback itself is not
        // handed to the section.
        PersonalHeaderSection(
            currentPersonalState(uiState),
            vm,
            showActions,
            onMoreClick != null,
            Modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    updateHeaderWidth(density, headerWidth, size)
                })
    }

    companion object {
        /**
         * The pixel height from IntSize is turned into Dp before it is stored.
         */
        private fun updateHeaderWidth(density: Density, state: MutableState<Dp>, size: IntSize) =
            setHeaderWidth(state, with(density) { size.height.toDp() })
    }
}
