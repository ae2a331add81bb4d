/*
 * Loads a banner list and a paged list of recommended media works into one UI state, and handles
 * refresh, load-more, like toggles and removals of those works. The init block starts the banner
 * fetch and the first page, and onEvent sends refresh, load-more and initial-load events into
 * loadFeaturedWorks with different flags. loadFeaturedWorks shows one loading indicator, fetches
 * the current page, then either rolls the page counter back on failure or replaces or appends the
 * list and derives the footer state. nextCursor is shared by hasMore, canLoadMore and
 * removeFeaturedWork. Successful like changes are posted on FlowBus, and handleLikeUpdate applies
 * like events from elsewhere to the list.
 */
package com.solvotor.recreation.ui

import androidx.lifecycle.viewModelScope
import api.MediaWorkService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import event.MediaWorkLikeEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.theme.ColorPalette

@HiltViewModel
class RecreationViewModel @Inject constructor(
    private val recreationRepository: MediaWorkService,
) : BaseViewModel<RecreationUiState, RecreationEvent>() {

    companion object {
        private const val PAGE_SIZE = 10
        private const val PAGE_NUM = 1
    }

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private var page = PAGE_NUM
    private val pageSize = PAGE_SIZE
    /**
     * Holds the page in use before a refresh reset it to 1, so a failed refresh can put it back.
     */
    private var pageBeforeRefresh = PAGE_NUM

    // Total number of works reported by the server; 0 when unknown.
    private var nextCursor: Long = 0L

    /**
     * Both loads launch as separate coroutines, so neither waits for the other and they can finish
     * in either order.
     */
    init {
        loadBanners()
        onEvent(RecreationEvent.LoadFeaturedWorks)
    }

    private fun loadBanners() {
        viewModelScope.launch {
            val result = recreationRepository.fetchBanners()
            when (result) {
                is ResultWrapper.Success -> {
                    // Items with a null sort go last, and null or blank URLs are dropped. For
                    // example, sorts 2, null and 1 give the order 1, 2, null.
                    val items =
                        result.data
                            .asSequence()
                            // Only banners of type 0 are shown.
                            .filter { it.type == 0 }
                            .sortedBy { it.sort ?: Int.MAX_VALUE }
                            .mapNotNull { it.imageUrl?.takeIf(String::isNotBlank) }
                            .toList()
                    // Only the banner list is replaced. A failed fetch leaves the previous banners
                    // in place.
                    updateState {
                        copy(
                            bannerImageUrls = items,
                        )
                    }
                }
                is ResultWrapper.Failure -> Unit
            }
        }
    }

    override fun createInitialState(): RecreationUiState = RecreationUiState()

    override fun onEvent(event: RecreationEvent) {
        when (event) {
            RecreationEvent.OnRefresh -> {
                // A refresh is ignored while a refresh or load-more is in flight, so two requests
                // never change page at the same time.
                if (isLoadingAllowed(uiState.value.featuredWorksLoadState)) {
                    pageBeforeRefresh = page
                    page = 1
                    loadBanners()
                    loadFeaturedWorks(isRefresh = true)
                }
            }

            RecreationEvent.OnLoadMore -> {
                // The new page is requested only when canLoadMore allows it for the current footer
                // state and item count.
                if (canLoadMore(
                        loadState = uiState.value.featuredWorksLoadState,
                        currentCount = uiState.value.featuredWorks.size,
                    )
                ) {
                    // The page is raised before the request is sent, and the failure branch in
                    // loadFeaturedWorks lowers it again.
                    page++
                    loadFeaturedWorks(isLoadMore = true)
                }
            }

            RecreationEvent.LoadFeaturedWorks -> {
                // Unlike refresh, the initial load does not check whether a request is already in
                // flight.
                page = 1
                loadFeaturedWorks(isLoadMore = false, isRefresh = false)
            }

            is RecreationEvent.ToggleFeaturedWorkLike -> toggleFeaturedWorkLike(event.item)
        }
    }

    fun loadFeaturedWorks(
        isLoadMore: Boolean = false,
        isRefresh: Boolean = false,
    ) {
        viewModelScope.launch {
            // Only one indicator is set, and refresh takes precedence over load-more. A plain load
            // shows the full-screen loading state only when no works are shown yet, and otherwise
            // shows nothing.
            when {
                isRefresh -> {
                    updateState {
                        copy(featuredWorksLoadState = ListState.RefreshState.Refreshing)
                    }
                }
                isLoadMore -> {
                    updateState {
                        copy(
                            featuredWorksLoadState = ListState.LoadMoreState.LoadingMore,
                        )
                    }
                }
                uiState.value.featuredWorks.isEmpty() -> {
                    updateState {
                        copy(
                            featuredWorksBasUiState = BasUiState.Loading,
                        )
                    }
                }
            }

            // page is read when the coroutine runs, not when it is launched, and both numbers are
            // sent as strings.
            val result =
                recreationRepository.fetchRecommendMediaWorkPage(
                    page.toString(),
                    pageSize.toString(),
                )

            when (result) {
                is ResultWrapper.Failure -> {
                    if (isLoadMore) {
                        // The lower bound keeps the page at 1 or above. For example, a failed load
                        // of page 3 returns the counter to 2.
                        page = (page - 1).coerceAtLeast(1)
                    } else if (isRefresh) {
                        // A failed refresh keeps the old list, so the page that matches it is kept.
                        page = pageBeforeRefresh
                    }
                    // Only a failed refresh reports RefreshFailed. Both initial-load and load-more
                    // failures report LoadMoreFailed.
                    updateState {
                        copy(
                            featuredWorksLoadState =
                                if (isRefresh) {
                                    ListState.RefreshState.RefreshFailed
                                } else {
                                    ListState.LoadMoreState.LoadMoreFailed
                                },
                            featuredWorksBasUiState =
                                if (featuredWorks.isEmpty()) {
                                    // The error screen appears only when no works are shown. Its
                                    // retry resets both page counters and reloads as a refresh.
                                    BasUiState.Error(
                                        message = result.exception.message.orEmpty(),
                                        textColor = ColorPalette.l1(),
                                        onRetry = {
                                            page = PAGE_NUM
                                            pageBeforeRefresh = PAGE_NUM
                                            loadFeaturedWorks(isRefresh = true)
                                        },
                                    )
                                } else {
                                    BasUiState.DefaultBasUiState
                                },
                        )
                    }
                }

                is ResultWrapper.Success -> {
                    val newWorks = result.data.list
                    // The server total is kept here and read again by hasMore, canLoadMore and
                    // removeFeaturedWork.
                    nextCursor = result.data.total

                    // Load-more appends the new page as it is. Refresh and the initial load
                    // replace the whole list.
                    val combinedWorks =
                        if (isLoadMore) {
                            uiState.value.featuredWorks + newWorks
                        } else {
                            newWorks
                        }
                    // With a total of 25, 20 loaded works give true and 25 give false.
                    val hasMore = hasMore(combinedWorks.size, newWorks.size, nextCursor)

                    updateState {
                        copy(
                            featuredWorks = combinedWorks,
                            featuredWorksLoadState =
                                buildFooterState(
                                    hasMore = hasMore,
                                    isRefresh = isRefresh,
                                ),
                            featuredWorksBasUiState =
                                if (combinedWorks.isEmpty()) {
                                    BasUiState.EmptyState(
                                        message = "暂无作品～",
                                        textColor = ColorPalette.l1(),
                                    )
                                } else {
                                    BasUiState.DefaultBasUiState
                                },
                        )
                    }
                }
            }
        }
    }

    /**
     * When the total is known, this compares the loaded count with it. Otherwise a full page means
     * more may follow: with a total of 0 and pageSize 10, a page of 10 gives true and a page of 7
     * gives false.
     */
    private fun hasMore(
        currentCount: Int,
        pageCount: Int,
        total: Long,
    ): Boolean = if (total > 0) currentCount < total else pageCount >= pageSize

    /**
     * Maps refresh and hasMore to one of four footer states. The initial load has isRefresh false,
     * so it ends in a load-more state.
     */
    private fun buildFooterState(
        hasMore: Boolean,
        isRefresh: Boolean,
    ): ListState =
        if (isRefresh && hasMore) {
            ListState.RefreshState.RefreshSuccess
        } else if (isRefresh) {
            ListState.RefreshState.RefreshNoMore
        } else if (hasMore) {
            ListState.LoadMoreState.LoadMoreSuccess
        } else {
            ListState.LoadMoreState.LoadMoreNoMoreData
        }

    /**
     * Items without an id are ignored, and a null liked counts as not liked. The list changes only
     * after the server call succeeds.
     */
    fun toggleFeaturedWorkLike(item: RecommendMediaWorkRespVO) {
        val workId = item.id ?: return
        val targetLiked = !(item.liked ?: false)
        viewModelScope.launch {
            val result =
                recreationRepository.likeMediaWork(
                    MediaWorkLikeDto(
                        mediaWorkId = workId,
                        liked = targetLiked,
                    ),
                )
            if (result is ResultWrapper.Success) {
                // The count comes from the item passed in, not from the current state, and is
                // clamped at zero. For example, unliking with a null count gives 0 - 1, which is
                // clamped to 0.
                val updatedLikeCount = ((item.likeCount ?: 0) + if (targetLiked) 1 else -1).coerceAtLeast(0)
                updateState {
                    copy(
                        featuredWorks =
                            featuredWorks.map { work ->
                                if (work.id == workId) {
                                    work.copy(
                                        likeCount = updatedLikeCount,
                                        liked = targetLiked,
                                    )
                                } else {
                                    work
                                }
                            },
                    )
                }
                // The event is posted after the local list has been updated. Receivers can apply
                // it through handleLikeUpdate.
                FlowBus.post(
                    MediaWorkLikeEvent(
                        workId = workId,
                        liked = targetLiked,
                        likeCount = updatedLikeCount,
                    ),
                )
            }
        }
    }

    /**
     * Overwrites liked and likeCount on every work whose id matches the event. Nothing changes
     * when no work matches.
     */
    fun handleLikeUpdate(event: MediaWorkLikeEvent) {
        updateState {
            copy(
                featuredWorks =
                    featuredWorks.map { work ->
                        if (work.id == event.workId) {
                            work.copy(
                                likeCount = event.likeCount,
                                liked = event.liked,
                            )
                        } else {
                            work
                        }
                    },
            )
        }
    }

    /**
     * Removes the matching work and lowers the known total by one. For example, a total of 25 with
     * 25 loaded becomes 24, so canLoadMore still sees no more data.
     */
    fun removeFeaturedWork(workId: Long) {
        val works = uiState.value.featuredWorks
        if (works.any { it.id == workId }) {
            // The clamp keeps the total from going negative. A total of 0 stays 0, which hasMore
            // and canLoadMore treat as unknown.
            nextCursor = (nextCursor - 1).coerceAtLeast(0L)
            updateState {
                val newWorks = featuredWorks.filterNot { it.id == workId }
                copy(
                    featuredWorks = newWorks,
                    featuredWorksBasUiState =
                        if (newWorks.isEmpty()) {
                            BasUiState.EmptyState(
                                message = "暂无作品～",
                                textColor = ColorPalette.l1(),
                            )
                        } else {
                            BasUiState.DefaultBasUiState
                        },
                )
            }
        }
    }

    /**
     * Only the two in-flight states block a refresh. Failed and no-more states still allow one.
     */
    private fun isLoadingAllowed(loadState: ListState): Boolean =
        loadState != ListState.LoadMoreState.LoadingMore && loadState != ListState.RefreshState.Refreshing

    /**
     * Blocks while a request is in flight or after a no-more state. Otherwise it compares the
     * count with a known total, and with an unknown total it allows the load. For example, a total
     * of 30 with 20 loaded gives true.
     */
    fun canLoadMore(
        loadState: ListState,
        currentCount: Int,
    ): Boolean =
        if (loadState == ListState.LoadMoreState.LoadingMore ||
            loadState == ListState.RefreshState.Refreshing ||
            loadState == ListState.LoadMoreState.LoadMoreNoMoreData ||
            loadState == ListState.RefreshState.RefreshNoMore
        ) {
            false
        } else if (nextCursor > 0) {
            currentCount < nextCursor
        } else {
            true
        }
}
