package com.solvotor.personal.ui

suspend fun OtherPersonalVM.handleStoryClick(
    status: Long,
    storyId: Long,
    storyType: Long?,
    cover: String?
) {
    // Status 0 always opens the draft screen without checking the id.
    if (status == 0L) {
        sendEvent(
            NavigationEvent.NavigateToStoryDraft
        )
        return
    }
    val stringValue = storyId.toString()
    // Zero or negative ids are ignored.
    if (stringValue.isBlank() || storyId <= 0) {
        return
    }
    // A missing storyType defaults to 1.
    sendEvent(
        NavigationEvent.NavigateToStoryInfo(
            storyType = (storyType ?: 1L).toInt(),
            itemId = stringValue,
            storyCover = cover
        )
    )
}
