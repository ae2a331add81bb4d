/*
 * Turns a story click into a navigation effect. Status 0 opens the draft screen. Otherwise a
 * positive id opens story info, with the type defaulting to 1 when null, and a non-positive id
 * sends nothing.
 */
package com.solvotor.personal.ui

suspend fun OtherPersonalVM.handleStoryClick(
    status: Long,
    storyId: Long,
    storyType: Long?,
    cover: String?
) {
    if (status == 0L) {
        sendEffect(
            NavigationEvent.NavigateToStoryDraft
        )
        return
    }
    val stringValue = storyId.toString()
    // The string form of a Long is never blank, so only storyId <= 0 stops navigation here.
    if (stringValue.isBlank() || storyId <= 0) {
        return
    }
    sendEffect(
        NavigationEvent.NavigateToStoryInfo(
            type = (storyType ?: 1L).toInt(),
            targetId = stringValue,
            cover = cover
        )
    )
}

internal suspend fun PersonalVM.handleStoryClick(
    status: Long,
    storyId: Long,
    storyType: Long?,
    cover: String?,
) {
    if (status == 0L) {
        sendEffect(NavigationDestination.NavigateToStoryDraft)
    } else {
        val chatId = storyId.toString()
        if (chatId.isBlank() || storyId <= 0L) return
        val chatStyle = storyType?.toInt() ?: 1
        sendEffect(NavigationDestination.NavigateToStoryInfo(chatStyle, chatId, cover))
    }
}
