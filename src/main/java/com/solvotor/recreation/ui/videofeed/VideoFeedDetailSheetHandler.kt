/*
 * Manages the recommendation list inside the video detail sheet. The handler keeps no state of its
 * own: it reads the sheet through getState and changes it only by passing transforms to
 * updateState. Fetches and like requests run in scope. reloadRecommend opens the sheet in Loading
 * before fetching, while retryRecommend only resets to Loading. A successful like toggle patches
 * the matching item and then posts a MediaWorkLikeEvent on FlowBus, and applyLikeEvent takes in
 * such events only while the sheet is visible.
 */
package com.solvotor.recreation.ui.videofeed

import api.MediaWorkService
import app.carousel.BasUiState
import app.theme.ColorPalette
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoFeedDetailSheetHandler(
    private val repository: MediaWorkService,
    private val scope: CoroutineScope,
    private val getWorkId: () -> Long?,   // 提供当前作品 id
    private val getState: () -> VideoFeedDetailSheetUiState, // 提供当前 Sheet 状态
    private val updateState: ((VideoFeedDetailSheetUiState) -> VideoFeedDetailSheetUiState) -> Unit
) {
    /** 移除指定推荐内容 */
    fun removeRecommendItem(workId: Long) {
        val state = getState()
        // Removals are ignored while the sheet is hidden.
        if (!state.visible) return
        val current = state.recommendItems
        // An unknown id returns early, so no update is issued when nothing would change.
        if (current.none { it.id == workId }) return

        // filterNot drops every item with this id, duplicates included.
        val filtered = current.filterNot { it.id == workId }
        updateState { it.withRecommendList(filtered) }
    }

    /** 同步点赞事件到推荐列表 */
    fun applyLikeEvent(event: MediaWorkLikeEvent) {
        // Events that arrive while the sheet is hidden are not applied.
        if (!getState().visible) return
        updateState { it.applyLikeState(event) }
    }

    /** 隐藏推荐面板 */
    fun clearRecommend() {
        // Only visible becomes false; items and view state stay until the next reload.
        updateState { it.clearRecommendState() }
    }

    /** 拉取推荐内容 */
    fun loadRecommend() {
        // Without a current work id nothing is fetched, so the view state stays as it was, for
        // example Loading after reloadRecommend.
        val workId = getWorkId() ?: return
        scope.launch {
            // Result types other than Success and Failure leave the state untouched.
            when (val result = repository.fetchRelatedMediaWorks(workId)) {
                is ResultWrapper.Success -> {
                    // 更新推荐数据
                    updateState { it.withRecommendList(result.data) }
                }

                is ResultWrapper.Failure -> {
                    // 加载失败，显示错误状态
                    val message = result.exception.message.orEmpty()
                    // The error's onRetry calls retryRecommend, which sets Loading and fetches
                    // again.
                    updateState { state ->
                        state.copy(
                            recommendViewState = BasUiState.Error(
                                message = message,
                                textColor = ColorPalette.errorText(),
                                onRetry = { retryRecommend() }
                            )
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    /** 重新加载推荐内容 */
    fun reloadRecommend() {
        // Setting Loading first means the sheet shows it until the asynchronous fetch returns.
        updateState { it.withLoadingState() }
        loadRecommend()
    }

    /** 重试加载推荐内容 */
    fun retryRecommend() {
        updateState { it.withEmptyState() }
        loadRecommend()
    }

    /** 切换推荐内容的点赞状态 */
    fun toggleRecommendLike(item: RecommendMediaWorkRespVO) {
        // Items without an id return silently.
        val workID = item.id ?: return
        scope.launch {
            // The new flag comes from the item snapshot passed in, not from the current state; a
            // null liked counts as not liked.
            val liked = !(item.liked ?: false)
            val dto = MediaWorkLikeDto(workID, liked = liked)
            when (repository.likeMediaWork(dto)) {
                is ResultWrapper.Success -> {
                    // Example: likeCount 0 and unliking gives -1, which is clamped to 0; a null
                    // count is treated as 0, so liking gives 1.
                    val delta = if (liked) 1 else -1
                    val updatedCount = ((item.likeCount ?: 0) + delta).coerceAtLeast(0)

                    updateState { state ->
                        state.copy(
                            recommendItems = state.recommendItems.map { vo ->
                                if (vo.id == workID) {
                                    // The count computed from the snapshot overwrites the item's
                                    // current count.
                                    vo.copy(likeCount = updatedCount, liked = liked)
                                } else vo
                            }
                        )
                    }

                    // Posted only after a successful request, so a failed toggle changes nothing
                    // anywhere.
                    FlowBus.post(MediaWorkLikeEvent(workID, liked, updatedCount))

                }

                else -> Unit
            }
        }
    }

    /** 更新推荐列表 */
    private fun VideoFeedDetailSheetUiState.withRecommendList(
        items: List<RecommendMediaWorkRespVO>
    ): VideoFeedDetailSheetUiState {
        return copy(
            recommendItems = items,
            recommendViewState = if (items.isEmpty()) {
                // An empty list, including an empty successful response, shows the empty message
                // instead of the default state.
                BasUiState.EmptyState(
                    message = "暂无推荐内容～",
                    textColor = ColorPalette.secondaryText()
                )
            } else {
                BasUiState.DefaultBasUiState
            }
        )
    }

    /** 更新点赞状态 */
    private fun VideoFeedDetailSheetUiState.applyLikeState(
        event: MediaWorkLikeEvent
    ): VideoFeedDetailSheetUiState {
        // The event's count replaces the item's count rather than being added to it, so applying
        // the same event twice gives the same result.
        return copy(
            recommendItems = recommendItems.map { current ->
                if (current.id == event.workId) {
                    current.copy(
                        likeCount = event.likeCount,
                        liked = event.liked
                    )
                } else current
            }
        )
    }

    /** 隐藏推荐面板 */
    private fun VideoFeedDetailSheetUiState.clearRecommendState(): VideoFeedDetailSheetUiState {
        return copy(
            visible = false,
        )
    }

    /** 显示面板并进入加载状态 */
    private fun VideoFeedDetailSheetUiState.withLoadingState(): VideoFeedDetailSheetUiState {
        // Also makes the sheet visible, unlike withEmptyState.
        return copy(
            visible = true,
            recommendItems = emptyList(),
            recommendViewState = BasUiState.Loading
        )
    }

    /** 清空推荐列表并进入加载状态 */
    private fun VideoFeedDetailSheetUiState.withEmptyState(): VideoFeedDetailSheetUiState {
        // Leaves visible unchanged, so a hidden sheet stays hidden while it reloads.
        return copy(
            recommendItems = emptyList(),
            recommendViewState = BasUiState.Loading
        )
    }
}
