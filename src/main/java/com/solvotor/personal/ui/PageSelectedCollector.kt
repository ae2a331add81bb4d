/*
 * Collects selected page indices from a flow and turns each one into view-model events. Every page
 * sends a TabSelected event whose index comes from pageFlag.
 */
package com.solvotor.personal.ui

import com.solvotor.personal.ui.component.pageFlag
import com.solvotor.personal.ui.component.previousPageIndex
import kotlinx.coroutines.flow.FlowCollector

class PageSelectedCollector(
    private val vm: OtherPersonalVM
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onPageSelected(value)
    }

    private fun onPageSelected(i: Int) {
        vm.onEvent(
            PersonalEvent.TabSelected(
                index = pageFlag(page = i)
            )
        )
        // Only pages above 0 also send a sub-tab event; page 0 sends just the tab event.
        if (i > 0) {
            vm.onEvent(
                PersonalEvent.CollectionSubTabSelected(
                    index = previousPageIndex(page = i)
                )
            )
        }
    }
}
