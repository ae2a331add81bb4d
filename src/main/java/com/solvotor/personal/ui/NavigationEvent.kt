/*
 * Lists the navigation targets as UiEffect values; being sealed, a when over NavigationEvent can
 * cover every case without else.
 */
package com.solvotor.personal.ui

import mvi.UiEffect

sealed class NavigationEvent : UiEffect {
    /**
     * Targets without arguments are data objects: one instance each, with equality and readable
     * toString.
     */
    data object NavigateToWallet : NavigationEvent()
    data object NavigateToPersonInfo : NavigationEvent()
    data object NavigateToSetting : NavigationEvent()
    data object NavigateToReport : NavigationEvent()
    data object NavigateToCreationCenter : NavigationEvent()
    data object NavigateToStoryDraft : NavigationEvent()
    data object NavigateToBaseViewExample : NavigationEvent()
    data class NavigateToPersonalImages(val userId: Long) : NavigationEvent()
    /**
     * cover is nullable, so receivers must handle a missing cover.
     */
    data class NavigateToStoryInfo(val type: Int, val targetId: String, val cover: String?) : NavigationEvent()
    data class NavigateToMediaPreview(
        val albums: List<OtherPersonalAlbumItem>,
        val initialIndex: Int
    ) : NavigationEvent()
}
