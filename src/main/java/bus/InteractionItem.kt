package bus

/** Posted on FlowBus when the user removes one of their works: the work's id and its type. */
data class InteractionItem(val itemId: Long, val type: Int)
