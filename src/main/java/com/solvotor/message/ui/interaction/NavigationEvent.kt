/*
 * A sealed UiEffect hierarchy of navigation effects, so a when over NavigationEvent can be
 * exhaustive; each case carries the ids or URL it needs.
 */
package com.solvotor.message.ui.interaction

import mvi.UiEffect

sealed class NavigationEvent : UiEffect {
    /**
     * Only roomId is required; the flag defaults to false and pinCommentId to 0L.
     */
    data class NavigateToCollectionReading(
        val roomId: Long,
        val openDiscussion: Boolean = false,
        val pinCommentId: Long = 0L
    ) : NavigationEvent()
    data class NavigateToWorkDetails(
        val workId: Long,
        val openComment: Boolean = false,
        val pinCommentId: Long = 0L
    ) : NavigationEvent()
    data class NavigateToStory(val storyId: String) : NavigationEvent()
    data class NavigateToRole(val roleId: String) : NavigationEvent()
    data class NavigateToJumpUrl(val url: String) : NavigationEvent()
    data class NavigateToPersonal (val userId: String, val isOther: Boolean) : NavigationEvent()
}
