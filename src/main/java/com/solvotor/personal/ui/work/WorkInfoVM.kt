/*
 * Loads a room's story details and its paged chapter list from the injected RoomStoryApi into an
 * immutable WorkInfoUiState. Events enter through onEvent: SetParams records the ids, LoadData
 * fetches the room detail, builds display text and then requests the first chapter page, and
 * OnChapterLoadMore requests later pages. The mutable fields roomId, storyId, page and totalCount
 * are shared between these calls and the launched coroutines. When a cached id is unset, the
 * string copy in the state is parsed instead. loadMore does nothing until a load has produced at
 * least one chapter.
 */
package com.solvotor.personal.ui.work

import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.ui.ext.formatTimestamp
import com.solvotor.ui.widget.ListState as LoadState
import api.RoomStoryApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WorkInfoVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<WorkInfoUiState, WorkReadEvent>() {

    /**
     * Parsed ids that are positive, kept apart from the raw strings in the state; each stays null
     * until a valid value arrives.
     */
    private var roomId: Long? = null
    private var storyId: Long? = null
    /**
     * The 1-based page of the latest chapter request; totalCount is the server total that later
     * decides when paging stops.
     */
    private var page = 1
    private var totalCount = 0L

    override fun createInitialState(): WorkInfoUiState = WorkInfoUiState()

    override fun onEvent(event: WorkReadEvent) {
        when (event) {
            is WorkReadEvent.SetParams -> {
                // Only positive numeric strings replace a stored id, so "abc" or "0" keeps the
                // previous value while the state still records the raw text, with null stored as
                // an empty string.
                val nextRoomId = event.roomId?.toLongOrNull()?.takeIf { id -> id > 0L }
                val nextStoryId = event.storyId?.toLongOrNull()?.takeIf { id -> id > 0L }
                if (nextRoomId != null) roomId = nextRoomId
                if (nextStoryId != null) storyId = nextStoryId
                updateState {
                    copy(
                        roomId = event.roomId ?: "",
                        storyId = event.storyId ?: "",
                    )
                }
            }

            is WorkReadEvent.TabSelected -> {
                // Indexes outside 0..1 are clamped, so 5 selects tab 1 and -2 selects tab 0.
                updateState { copy(selectedTabIndex = event.index.coerceIn(0, 1)) }
            }

            WorkReadEvent.LoadData -> loadData()
            WorkReadEvent.OnChapterLoadMore -> loadMore()
        }
    }

    private fun loadData() {
        // The cached id wins; otherwise the state text is parsed, and a missing, non-numeric or
        // non-positive value ends the load with a fixed error message.
        val resolvedRoomId = roomId ?: uiState.value.roomId.toLongOrNull()
        if (resolvedRoomId == null || resolvedRoomId <= 0L) {
            updateState {
                copy(
                    isLoading = false,
                    errorMessage = "房间ID无效",
                )
            }
            return
        }
        roomId = resolvedRoomId
        // A full load always restarts paging from the first page.
        page = 1

        updateState {
            copy(
                isLoading = true,
                errorMessage = null,
                chapterRequestState = LoadState.RefreshState.Refreshing,
            )
        }

        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(resolvedRoomId)) {
                is ResultWrapper.Success -> {
                    val detail = result.data
                    if (detail == null) {
                        updateState {
                            copy(
                                isLoading = false,
                                errorMessage = "未获取到房间详情",
                            )
                        }
                        return@launch
                    }

                    // The detail's story id is used only when positive; otherwise the id from
                    // SetParams is kept, and the state may end up with an empty storyId.
                    val detailStoryId = detail.storyId.takeIf { it != null && it > 0L } ?: storyId
                    storyId = detailStoryId

                    val genreText = detail.storyTags.orEmpty()
                        .map { it.trim() }
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                    val wordsText = detail.characters?.toLong()?.let(::wordCountLabel).orEmpty()
                    val chapterCountText = detail.chapters?.toLong()?.let { "${it}章" }.orEmpty()
                    // Blank parts are dropped before joining. For example, tags [" A ", ""], 12345
                    // characters and 3 chapters give "A · 1.2万字 · 3章", and "--" is used when every
                    // part is blank.
                    val metaText = listOf(genreText, wordsText, chapterCountText)
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                        .ifBlank { "--" }

                    // The story name is preferred, then the room title, then "--"; intro below
                    // follows the same order with the two remark fields.
                    val title = detail.storyName?.trim().orEmpty()
                        .ifBlank { detail.title?.trim().orEmpty() }
                        .ifBlank { "--" }

                    val intro = detail.storyRemark?.trim().orEmpty()
                        .ifBlank { detail.remark?.trim().orEmpty() }
                        .ifBlank { "--" }

                    updateState {
                        copy(
                            roomId = resolvedRoomId.toString(),
                            storyId = detailStoryId?.toString().orEmpty(),
                            title = title,
                            coverUrl = detail.storyCover?.trim().orEmpty(),
                            metaText = metaText,
                            introText = intro,
                            coCreatorAvatars = detail.memberList.orEmpty().map { member -> member.avatar?.trim().orEmpty() },
                            isLoading = false,
                            errorMessage = null,
                        )
                    }
                    // Chapters are requested only after the detail succeeds, so the story id from
                    // the detail is already stored.
                    loadChapters(isRefresh = true)
                }

                is ResultWrapper.Failure -> {
                    updateState {
                        copy(
                            isLoading = false,
                            errorMessage = result.exception.message,
                            chapterRequestState = LoadState.RefreshState.RefreshFailed,
                        )
                    }
                }
            }
        }
    }

    private fun loadMore() {
        if (uiState.value.chapterItems.isEmpty()) return
        val state = uiState.value.chapterRequestState
        // No request starts while a refresh or load-more is in flight, which keeps page from being
        // incremented twice.
        if (state == LoadState.LoadMoreState.LoadingMore || state == LoadState.RefreshState.Refreshing) return
        // A totalCount of 0 never blocks paging; otherwise reaching the total marks the end
        // without a request.
        if (totalCount > 0L && uiState.value.chapterItems.size >= totalCount.toInt()) {
            updateState { copy(chapterRequestState = LoadState.LoadMoreState.LoadMoreNoMoreData) }
            return
        }
        // The page advances before the request, and the failure branch steps it back.
        page += 1
        loadChapters(isRefresh = false)
    }

    private fun loadChapters(isRefresh: Boolean) {
        // If either id is missing from both sources, the method returns without a request and
        // without changing the state.
        val safeRoomId = roomId?.toString() ?: uiState.value.roomId.takeIf { it.isNotBlank() } ?: return
        val safeStoryId = storyId?.toString() ?: uiState.value.storyId.takeIf { it.isNotBlank() } ?: return

        viewModelScope.launch {
            updateState {
                copy(
                    chapterRequestState = if (isRefresh) {
                        LoadState.RefreshState.Refreshing
                    } else {
                        LoadState.LoadMoreState.LoadingMore
                    }
                )
            }

            when (val result = coCreationRepository.getStoryChapterPage(
                safeStoryId,
                safeRoomId,
                page.toString(),
            )) {
                is ResultWrapper.Success -> {
                    // The item id falls back to the row id and then to -1. The title number
                    // prefers chapterNum, then chapterId, then the item's 1-based position within
                    // this page.
                    val list = result.data?.list.orEmpty().mapIndexed { index, item ->
                        val realChapterId = item.chapterId ?: item.id ?: -1L
                        WorkInfoChapterItem(
                            id = realChapterId,
                            chapterNum = item.chapterNum,
                            title = chapterLabel(item.chapterNum, item.chapterId ?: (index + 1L)),
                            metaText = listOf(
                                item.wordCount?.toLong()?.let(::wordCountLabel).orEmpty(),
                                formatDateText(item.createTime),
                            ).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "--" },
                            avatars = item.cooperatorList.orEmpty().map { collab -> collab.avatar?.trim().orEmpty() },
                            chapterPageNo = page,
                            isReading = false,
                        )
                    }
                    // Without a server total, the size of this page becomes the total.
                    totalCount = result.data?.total ?: list.size.toLong()
                    updateState {
                        // A refresh replaces the list. A load-more drops later duplicates, so an
                        // id seen on an earlier page keeps its first copy, and all items with id
                        // -1 collapse into one.
                        val mergedItems = if (isRefresh) {
                            list
                        } else {
                            // Append the new page, keeping only the first item per chapter id.
                            val mergedMap = linkedMapOf<Long, WorkInfoChapterItem>()
                            (chapterItems + list).forEach { item ->
                                mergedMap.putIfAbsent(item.id, item)
                            }
                            mergedMap.values.toList()
                        }
                        copy(
                            chapterItems = mergedItems,
                            chapterRequestState = when {
                                // With a total of 25 and 25 merged items, paging stops; with 20 it
                                // reports success so another page can be requested.
                                mergedItems.size >= totalCount -> if (isRefresh) {
                                    LoadState.RefreshState.RefreshNoMore
                                } else {
                                    LoadState.LoadMoreState.LoadMoreNoMoreData
                                }
                                isRefresh -> LoadState.RefreshState.RefreshSuccess
                                else -> LoadState.LoadMoreState.LoadMoreSuccess
                            }
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    if (!isRefresh) {
                        // Stepping back lets the next load-more retry the same page; the page
                        // never drops below 1.
                        page = (page - 1).coerceAtLeast(1)
                    }
                    updateState {
                        copy(
                            chapterRequestState = if (isRefresh) {
                                LoadState.RefreshState.RefreshFailed
                            } else {
                                LoadState.LoadMoreState.LoadMoreFailed
                            },
                        )
                    }
                }
            }
        }
    }

    private fun chapterLabel(chapterNum: Long?, fallback: Long): String {
        return "第${chapterNum ?: fallback}章"
    }

    /**
     * Values of 10000 and above are truncated to one decimal of ten-thousands: 15678 becomes 15,
     * then 1.5, then "1.5万字". 9999 stays "9999字", and zero or negatives give "0字".
     */
    private fun wordCountLabel(count: Long): String {
        if (count <= 0L) return "0字"
        return if (count >= 10000L) {
            val value = (count / 1000).toFloat() / 10f
            "${value}万字"
        } else {
            "${count}字"
        }
    }

    /**
     * All-digit text is treated as a timestamp and formatted as yyyy/MM/dd. Other text keeps its
     * part before the first space, so "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd", and a date part
     * with fewer than three dash-separated pieces is returned unchanged.
     */
    private fun formatDateText(rawText: String?): String {
        val text = rawText?.trim().orEmpty()
        if (text.isBlank()) return ""
        val number = text.toLongOrNull()
        return if (number != null) {
            number.formatTimestamp("yyyy/MM/dd")
        } else {
            // Take the part before the first space and turn yyyy-MM-dd into yyyy/MM/dd.
            val datePart = text.split(" ").firstOrNull().orEmpty()
            val parts = datePart.split("-")
            if (parts.size >= 3) {
                "${parts[0]}/${parts[1]}/${parts[2]}"
            } else {
                datePart
            }
        }
    }
}
