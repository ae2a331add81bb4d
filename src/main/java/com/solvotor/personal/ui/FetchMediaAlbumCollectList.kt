package com.solvotor.personal.ui

import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.personal.ui.component.toAlbumCollect
import com.solvotor.ui.widget.ListState
import kotlin.math.max

/**
 * 获取专辑列表
 * @param isRefresh 是否是刷新
 * @param isLoadMore 是否是加载更多
 * @param pageNo 页码
 */
internal suspend fun OtherPersonalVM.fetchMediaAlbumCollectList(
    isRefresh: Boolean,
    isLoadMore: Boolean,
    pageNo: String,
) {
    when {
        isRefresh -> {
            // A refresh restarts at page 1 and clears the loaded counter, so the count is rebuilt
            // from the first page.
            setStoryPage(1)
            setLoadedStoryCount(0)
            updateState {
                it.copy(
                    mediaAlbumCollectRequestState = ListState.RefreshState2.Refreshing
                )
            }
        }

        isLoadMore -> {
            updateState {
                it.copy(
                    mediaAlbumCollectRequestState = ListState.LoadMoreState.LoadingMore
                )
            }
        }

        else -> {
            // The full-screen loading state is shown only when nothing is listed yet, so existing
            // items are not hidden.
            if (uiState.value.personaDate.mediaAlbumCollectsValue.isEmpty()) {
                //加载进度条展示
                updateState {
                    it.copy(
                        mediaAlbumCollectBasUiState = BasUiState.Loading
                    )
                }
            }
        }
    }
    // The loaded flag is set before the request, so it stays true even if the request fails.
    setStoryLoaded(true)
    when (val result = mediaRepository.fetchMediaAlbumCollectPage(pageNo, businessType)) {
        is ResultWrapper.Success -> {
            val total = result.data?.list ?: emptyList()
            setStoryTotal(result.data?.total ?: 0L)
            // The count grows only on load more. For example, 20 already loaded plus 10 returned
            // gives 30.
            val loadedCount = if (isLoadMore) {
                loadedStoryCount + total.size
            } else {
                total.size
            }
            setLoadedStoryCount(loadedCount)
            // Entries that toAlbumCollect maps to null are dropped here but were already counted
            // above. The list can therefore be shorter than loadedCount.
            val rawValue = total.mapNotNull { it.toAlbumCollect() }
            updateState {
                val list = if (isLoadMore) {
                    it.personaDate.mediaAlbumCollectsValue + rawValue
                } else {
                    rawValue
                }
                // More pages are decided from the raw loaded count against the stored total, not
                // from the visible list size.
                val morePages = invokeHasMorePages(loadedCount, storyTotal, isLoadMore)
                it.copy(
                    personaDate = it.personaDate.copy(
                        mediaAlbumCollectsValue = list
                    ),
                    mediaAlbumCollectBasUiState = if (list.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaAlbumCollectRequestState = invokeComputeStoryLoadState(
                        morePages,
                        isRefresh
                    )
                )
            }
        }

        is ResultWrapper.Failure -> {
            if (isLoadMore) {
                // A failed load more steps the page back by one, never below 1, so the same page
                // is requested again.
                setStoryPage(max(storyPage - 1, 1))
            }
            updateState {
                it.copy(
                    mediaAlbumCollectBasUiState = if (it.personaDate.mediaAlbumCollectsValue.isEmpty()) {
                        BasUiState.EmptyState("暂无数据～")
                    } else {
                        BasUiState.DefaultBasUiState
                    },
                    mediaAlbumCollectRequestState = when {
                        isRefresh -> {
                            ListState.RefreshState2.RefreshFailed
                        }

                        isLoadMore -> {
                            ListState.LoadMoreState.LoadMoreFailed
                        }

                        else -> {
                            // A failed initial load keeps the current request state.
                            it.mediaAlbumCollectRequestState
                        }
                    }
                )
            }
        }
    }
}
