package event

/** Posted on FlowBus when a media work is deleted, so every list showing it drops it. */
data class MediaWorkDeleteEvent(val workId: Long)
