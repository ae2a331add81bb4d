/*
 * Renders the sticky primary and collection tab row, sends tab taps to the view model as events
 * and writes the row's measured height, in Dp, into shared state.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.solvotor.personal.ui.component.PersonalStickyTabSection

/**
 * The selected indices are fixed at construction, so the row shows a new selection only when it is
 * built again with updated values.
 */
class StickyTabHeader(
    private val tabIndex: Int,
    private val subTabIndex: Int,
    private val vm: PersonalVM,
    private val density: Density,
    private val headerHeight: MutableState<Dp>,
) {
    companion object {
        fun sendTabSelected(vm: PersonalVM, index: Int) =
            vm.onEvent(ProfileEvent.TabSelected(index))

        /**
         * Sends the collection sub-tab selection with the given index.
         */
        fun sendTabRefresh(vm: PersonalVM, index: Int) =
            vm.onEvent(ProfileEvent.CollectionSubTabSelected(index))

        /**
         * Converts the measured pixel height to Dp and stores it.
         */
        fun updateStickyHeight(density: Density, state: MutableState<Dp>, size: IntSize) =
            setStickyHeight(state, with(density) { size.height.toDp() })
    }

    @Composable
    fun LazyItemScope.StickyHeader(index: Int) {
        PersonalStickyTabSection(
            selectedPrimaryTabIndex = tabIndex,
            selectedCollectionSubTabIndex = subTabIndex,
            onPrimaryTabSelected = { sendTabSelected(vm, it) },
            onCollectionSubTabSelected = { sendTabRefresh(vm, it) },
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {
                    // Runs on each size change, so the stored height follows the row's current
                    // layout.
                    updateStickyHeight(density, headerHeight, it)
                }
        )
    }
}
