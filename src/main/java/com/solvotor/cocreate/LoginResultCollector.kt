/*
 * Turns each login event into a call to the activity's login-state dispatch with the event's
 * loggedIn flag.
 */
package com.solvotor.cocreate

import events.LoginEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginResultCollector(
    private val activity: MainActivity
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        val event = value as LoginEvent
        activity.dispatchLoginState(event.loggedIn)
    }
}
