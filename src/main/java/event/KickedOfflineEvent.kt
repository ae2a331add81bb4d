package event

/**
 * Posted on FlowBus when the IM connection reports that this account signed in on another device;
 * an open room page then asks the user to sign in again.
 */
data class KickedOfflineEvent(val source: String = "")
