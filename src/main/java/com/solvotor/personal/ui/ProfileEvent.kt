/*
 * The events the profile screen sends to its view model through BaseViewModel.onEvent, kept in one
 * sealed hierarchy so that a when over ProfileEvent can cover every case without an else branch.
 * The objects carry no data, and the data classes carry the index, id or item their handler needs.
 */
package com.solvotor.personal.ui

import mvi.UiEvent

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

sealed class ProfileEvent : UiEvent {
    data object PageChanged : ProfileEvent()
    data object LoadDate : ProfileEvent()
    data class SetUserParams(val userId: String, val isOther: Boolean) : ProfileEvent()
    data class TabSelected(val index: Int) : ProfileEvent()
    data class CollectionSubTabSelected(val index: Int) : ProfileEvent()
    data object OnPersonInfoClick : ProfileEvent()
    data object OnSettingsClick : ProfileEvent()
    data object OnImageWorksEntranceClick : ProfileEvent()
    data object OnCreationCenterClick : ProfileEvent()
    data object OnFansClick : ProfileEvent()
    data object OnFollowClick : ProfileEvent()
    data object OnCollectionLoadMore : ProfileEvent()
    data object OnWorkLoadMore : ProfileEvent()
    data object OnCoCreatedLoadMore : ProfileEvent()
    data object OnMediaWorkCollectLoadMore : ProfileEvent()
    data object OnMediaAlbumCollectLoadMore : ProfileEvent()
    data class ToggleMediaWorkCollectLike(val item: RecommendMediaWorkRespVO) : ProfileEvent()
    data object OnWalletClick : ProfileEvent()
    data object OnScanClick : ProfileEvent()
    data object RefreshUserInfo : ProfileEvent()
    /**
     * Only type and cover may be null; storyId and status are always given.
     */
    data class OnStoryClick(val storyId: Long, val status: Long, val type: Long?, val cover: String?) : ProfileEvent()
    data object OnProtectionBannerClick : ProfileEvent()
    data class OnDeleteWork(val workId: Long) : ProfileEvent()
    data object OnRefresh : ProfileEvent()
}
