/*
 * Routes a story tap: status 0 opens drafts, other statuses open chat for a positive story id,
 * with chat style defaulting to 1.
 */
package com.solvotor.personal.ui

internal suspend fun PersonalVM.handleStoryClick(
    status: Long,
    storyId: Long,
    storyType: Long?,
    cover: String,
) {
    if (status == 0L) {
        navigate(StoryNavTarget.StoryDraftNavigation)
    } else {
        val chatId = storyId.toString()
        if (chatId.isBlank() || storyId <= 0L) return
        val chatStyle = storyType?.toInt() ?: 1
        navigate(StoryNavTarget.ChatNavigation(chatStyle, chatId, cover))
    }
}
