/*
 * Defines the actions the personal page's UI can send under the MVI pattern, one class or object
 * per action. Most carry no data; the rest carry indexes, ids or a media work item.
 */
package com.solvotor.personal.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import mvi.UiEvent

/**
 * Sealed, so a `when` expression over these events must handle every subtype listed here.
 */
sealed class PersonalEvent : UiEvent {
    data class SetUserParams(val userId: String, val isOther: Boolean) : PersonalEvent()
    /**
     * A data object has no payload: its toString prints its name and every reference is the same
     * instance.
     */
    data object LoadDate : PersonalEvent()

    // 下拉刷新
    data object OnRefresh : PersonalEvent()
    // 防护提醒横幅点击
    data object OnProtectionBannerClick : PersonalEvent()
    /**
     * The index is passed as given, with no range check here.
     */
    data class TabSelected(val index: Int) : PersonalEvent()
    // 点击个人信息区域
    data object OnPersonInfoClick : PersonalEvent()
    data class CollectionSubTabSelected(val index: Int) : PersonalEvent()
    // 故事点击
    data class OnStoryClick(
        val storyId: Long,
        val status: Long,
        val type: Long?,
        val cover: String?
    ) : PersonalEvent()
    // 页面切换
    data object PageChanged : PersonalEvent()
    // 作品事件
    data object OnWorksLoadMore : PersonalEvent()
    data object OnWorksRefresh : PersonalEvent()
    data class OnDeleteWork(val workId: Long) : PersonalEvent()

    // 共创作品触底加载
    data object OnCoCreatedLoadMore : PersonalEvent()

    // 合集触底加载（媒体作品合集、合辑合集）
    data object OnMediaWorkCollectLoadMore : PersonalEvent()
    data object OnMediaAlbumCollectLoadMore : PersonalEvent()

    // 收藏合集列表触底加载
    data object OnCollectionLoadMore : PersonalEvent()
    /**
     * These click events carry no data, so the handler decides the target alone.
     */
    data object OnCreationCenterClick : PersonalEvent()
    data object OnWalletClick : PersonalEvent()
    data object OnSettingsClick : PersonalEvent()
    data object OnReportClick : PersonalEvent()
    data object OnBlockClick : PersonalEvent()
    data object OnAvatarClick : PersonalEvent()
    data object OnFollowClick : PersonalEvent()

    // 合辑点击
    data class OnAlbumClick(val index: Int) : PersonalEvent()

    // 切换媒体作品收藏点赞
    data class ToggleMediaWorkCollectLike(val item: RecommendMediaWorkRespVO) : PersonalEvent()

}
