package events

/** Posted on FlowBus when a login asked for by the app has ended: true once the user is logged in. */
data class LoginEvent(val loggedIn: Boolean)
