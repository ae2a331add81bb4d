/*
 * Turns each emitted page index into profile events: a primary tab selection computed by pageFlag,
 * and, for indices above zero, also a collection sub-tab selection computed by previousPageIndex.
 */
package com.solvotor.personal.ui

import com.solvotor.personal.ui.component.pageFlag
import com.solvotor.personal.ui.component.previousPageIndex
import kotlinx.coroutines.flow.FlowCollector

class TabIndexCollector(private val vm: PersonalVM) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        vm.onEvent(ProfileEvent.TabSelected(pageFlag(value)))
        if (value > 0) vm.onEvent(ProfileEvent.CollectionSubTabSelected(previousPageIndex(value)))
    }
}
