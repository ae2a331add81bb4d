package events

/** A request on FlowBus for the login page. */
class LoginRequestEvent
