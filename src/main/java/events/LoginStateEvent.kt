package events

/** Posted on FlowBus when the login state changes in a way that takes the main screen back to its home tab. */
data class LoginStateEvent(val loggedIn: Boolean)
