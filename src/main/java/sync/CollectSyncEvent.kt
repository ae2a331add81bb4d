package sync

/**
 * Posted on FlowBus when a role (scenarioId 1) or story (scenarioId 2) was collected or
 * uncollected outside the home feed, so the feed can flip its copy of that item.
 */
data class CollectSyncEvent(val scenarioId: Int, val role: Long)
