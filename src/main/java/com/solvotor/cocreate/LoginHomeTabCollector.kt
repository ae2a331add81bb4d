/*
 * Reacts to each login-state event by updating the home fragment's logged-in flag and then
 * selecting the home tab.
 */
package com.solvotor.cocreate

import events.LoginStateEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginHomeTabCollector(
    private val activity: MainActivity
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Throws ClassCastException for any other type, so it must sit behind LoginHomeTabFilter.
        val event = value as LoginStateEvent
        activity.homeFragment.setLoggedIn(event.loggedIn)
        val tab = BottomBarView.Tab.HOME
        activity.binding.bottomBar.selectTabSilently(tab)
        activity.selectTab(tab)
    }
}
