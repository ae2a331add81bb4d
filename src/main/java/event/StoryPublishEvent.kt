package event

/** Posted on FlowBus when the chat screen asks the publish screen of this story to publish it. */
data class StoryPublishEvent(val storyId: String)
