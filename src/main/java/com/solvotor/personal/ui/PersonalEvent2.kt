/*
 * Enumerates the actions the personal page can send as UiEvent values: actions without input are
 * singleton data objects, and actions that need input are data classes that carry it. Because the
 * hierarchy is sealed, a when over PersonalEvent2 can cover every case without an else branch.
 */
package com.solvotor.personal.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

/**
 * Every subclass is declared here, so adding one makes any exhaustive when over this type fail to
 * compile until it handles the new case.
 */
sealed class PersonalEvent2 : UiEvent {
    data object PageChanged : PersonalEvent2()
    data object LoadDate : PersonalEvent2()
    data class SetUserParams(val userId: String, val isOther: Boolean) : PersonalEvent2()
    data class TabSelected(val index: Int) : PersonalEvent2()
    data class CollectionSubTabSelected(val index: Int) : PersonalEvent2()
    data object OnPersonInfoClick : PersonalEvent2()
    data object OnSettingsClick : PersonalEvent2()
    data object OnImageWorksEntranceClick : PersonalEvent2()
    data object OnCreationCenterClick : PersonalEvent2()
    data object OnFansClick : PersonalEvent2()
    data object OnFollowClick : PersonalEvent2()
    data object OnCollectionLoadMore : PersonalEvent2()
    data object OnWorkLoadMore : PersonalEvent2()
    data object OnCoCreatedLoadMore : PersonalEvent2()
    data object OnMediaWorkCollectLoadMore : PersonalEvent2()
    data object OnMediaAlbumCollectLoadMore : PersonalEvent2()
    data class ToggleMediaWorkCollectLike(val item: RecommendMediaWorkRespVO) : PersonalEvent2()
    data object OnWalletClick : PersonalEvent2()
    data object OnScanClick : PersonalEvent2()
    data object RefreshUserInfo : PersonalEvent2()
    /**
     * type and cover may be null, while storyId and status are always present.
     */
    data class OnStoryClick(val storyId: Long, val status: Long, val type: Long?, val cover: String?) : PersonalEvent2()
    data object OnProtectionBannerClick : PersonalEvent2()
    data class OnDeleteWork(val workId: Long) : PersonalEvent2()
    data object OnRefresh : PersonalEvent2()
}
