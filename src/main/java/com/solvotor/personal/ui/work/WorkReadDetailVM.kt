/*
 * Drives a paged chapter reader for a story: it loads chapter pages from RoomStoryApi, keeps a
 * window of loaded chapters, and mirrors the selected chapter into the UI state. LoadData resets
 * the state and requests the starting page in Reset mode. A successful Reset then prefetches
 * neighbouring pages, and later actions prepend or append single pages to the window. Every page
 * request goes through requestChapterPage, which reads storyId and roomId from the current state
 * and uses loadingPages to skip page numbers already being fetched. The chosen reading mode is
 * saved to and restored from DataStoreManager under one shared key.
 */
package com.solvotor.personal.ui.work

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.utils.DataStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Hilt-injected ViewModel that handles WorkReadAction events by updating WorkReadDetailUiState.
 */
@HiltViewModel
class WorkReadDetailVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : BaseViewModel<WorkReadDetailUiState, WorkReadAction>() {

    // Page numbers whose request is still in flight
    private val loadingPages = mutableSetOf<Int>()

    /**
     * Uses chapterNum when present and otherwise the fallback; with a null chapterNum and a
     * fallback of 3, the label is built from 3.
     */
    private fun formatChapterTitle(chapterNum: Long?, fallbackIndex: Long): String {
        val number = chapterNum ?: fallbackIndex
        return "第${number}章"
    }

    private fun toChapterItem(
        pageNo: Int,
        index: Int,
        vo: StoryChapterInfoVo
    ): WorkChapterWindowItem {
        // A null chapterId and id fall back to the zero-based position within the page, so items
        // from different pages can end up with the same id and be dropped by the distinctBy merge.
        val chapterId = vo.chapterId ?: vo.id ?: index.toLong()

        // The fallback number is the chapterId when present, otherwise the one-based position
        // (index 0 gives 1).
        val title = formatChapterTitle(
            vo.chapterNum,
            vo.chapterId ?: (index + 1).toLong()
        )

        val content = vo.content?.trim().orEmpty()

        val coCreatorAvatars = vo.cooperatorList.orEmpty()
            .map { it.avatar?.trim().orEmpty() }

        return WorkChapterWindowItem(
            id = chapterId.toString(),
            chapterNum = vo.chapterNum,
            title = title,
            content = content,
            coCreatorAvatars = coCreatorAvatars,
            chapterPageNo = pageNo
        )
    }

    /**
     * distinctBy keeps the first occurrence of each id, so duplicates resolve to the new item on
     * Prepend and to the old item on Append, while Reset discards the old window.
     */
    private fun mergeChapterLists(
        mode: ChapterPageLoadMode,
        oldList: List<WorkChapterWindowItem>,
        newList: List<WorkChapterWindowItem>
    ): List<WorkChapterWindowItem> {
        return when (mode) {
            ChapterPageLoadMode.Reset -> newList
            ChapterPageLoadMode.Prepend -> (newList + oldList).distinctBy { it.id }
            ChapterPageLoadMode.Append -> (oldList + newList).distinctBy { it.id }
        }
    }

    override fun createInitialState(): WorkReadDetailUiState {
        return WorkReadDetailUiState()
    }

    /**
     * Routes each UI action to its handler; ChangePageMode updates the state right away and saves
     * the mode asynchronously.
     */
    override fun onEvent(event: WorkReadAction) {
        when (event) {
            is WorkReadAction.LoadData -> loadFromIntent(event)

            is WorkReadAction.ChangePageMode -> {
                updateState { copy(pageMode = event.mode) }
                persistPageMode(event.mode)
            }

            WorkReadAction.LoadPrevPage -> loadPreviousChapter()

            WorkReadAction.LoadNextPage -> loadNextChapter()

            is WorkReadAction.UpdateCurrentWindowIndex -> selectChapter(event.index)
        }
    }

    /**
     * Text shown as the boundary tip when no further chapters can be appended.
     */
    fun serialStateLabel(state: WorkSerialState): String = when (state) {
        WorkSerialState.Ongoing -> "连载中"
        WorkSerialState.Finished -> "已完结"
        WorkSerialState.Unknown -> "暂无更多章节"
    }

    /**
     * Stores the enum name, which readSavedPageMode matches against entries, so renaming an entry
     * makes previously saved values fall back to VerticalScroll.
     */
    private fun persistPageMode(mode: WorkReadPageMode) {
        viewModelScope.launch {
            DataStoreManager.set(
                key = "work_read_page_mode",
                value = mode.name
            )
        }
    }

    /**
     * Any read failure or unrecognised stored name yields VerticalScroll.
     */
    private suspend fun readSavedPageMode(): WorkReadPageMode {
        val savedName = runCatching {
            DataStoreManager.get(
                key = "work_read_page_mode",
                default = WorkReadPageMode.VerticalScroll.name
            )
        }.getOrDefault(WorkReadPageMode.VerticalScroll.name)

        return WorkReadPageMode.entries.firstOrNull { it.name == savedName }
            ?: WorkReadPageMode.VerticalScroll
    }

    // Requests the configured number of pages before and after the given page
    private fun prefetchAround(centerPageNo: Int) {
        // Reads prevCount, nextCount and the anchor once, so all requests in this pass share the
        // same snapshot; with center 5 and both counts 2, it requests pages 4, 3, 6 and 7.
        val currentState = uiState.value

        repeat(currentState.prevCount) { offset ->
            val pageNo = centerPageNo - offset - 1
            // Skips page numbers below 1 before preceding pages are requested.
            if (pageNo >= 1) {
                requestChapterPage(
                    pageNo = pageNo,
                    mode = ChapterPageLoadMode.Prepend,
                    anchorChapterId = currentState.chapterId,
                    fallbackTitle = currentState.chapterTitle
                )
            }
        }

        repeat(currentState.nextCount) { offset ->
            val pageNo = centerPageNo + offset + 1
            requestChapterPage(
                pageNo = pageNo,
                mode = ChapterPageLoadMode.Append,
                anchorChapterId = currentState.chapterId,
                fallbackTitle = currentState.chapterTitle
            )
        }
    }

    /**
     * An index outside chaptersWindow is ignored; otherwise the chapter's fields become the
     * displayed chapter and any boundary tip is cleared.
     */
    fun selectChapter(index: Int) {
        val chapter = uiState.value.chaptersWindow.getOrNull(index) ?: return

        updateState {
            copy(
                currentWindowIndex = index,
                chapterId = chapter.id,
                chapterTitle = chapter.title,
                contentText = chapter.content,
                coCreatorAvatars = chapter.coCreatorAvatars,
                chapterPageNo = chapter.chapterPageNo,
                boundaryTip = ""
            )
        }
    }

    private fun loadPreviousChapter() {
        val currentState = uiState.value
        // The previous page is computed from the lowest page merged so far, not from the page of
        // the selected chapter.
        val prevPage = currentState.minLoadedPageNo - 1

        if (prevPage < 1) {
            updateState { copy(boundaryTip = "已是第一章") }
            return
        }

        requestChapterPage(
            pageNo = prevPage,
            mode = ChapterPageLoadMode.Prepend,
            anchorChapterId = currentState.chapterId,
            fallbackTitle = currentState.chapterTitle
        )
    }

    private fun loadNextChapter() {
        val currentState = uiState.value
        // A chapterTotal of 0 means the total is unknown and never blocks loading; with a total of
        // 20 and 20 chapters in the window, only the tip is shown.
        val reachedByTotal =
            currentState.chapterTotal > 0L &&
                currentState.chaptersWindow.size >= currentState.chapterTotal.toInt()

        if (reachedByTotal) {
            updateState {
                copy(boundaryTip = serialStateLabel(currentState.serialState))
            }
            return
        }

        requestChapterPage(
            pageNo = currentState.maxLoadedPageNo + 1,
            mode = ChapterPageLoadMode.Append,
            anchorChapterId = currentState.chapterId,
            fallbackTitle = currentState.chapterTitle
        )
    }

    /**
     * Central page loader: merges the fetched page into the window according to mode and
     * re-selects the anchored chapter.
     */
    private fun requestChapterPage(
        pageNo: Int,
        mode: ChapterPageLoadMode,
        anchorChapterId: String,
        fallbackTitle: String
    ) {
        // Requires storyId and roomId to be in the state already, which is why loadFromIntent
        // updates the state before calling this.
        val storyId = uiState.value.storyId
        if (storyId.isBlank()) return
        val roomId = uiState.value.roomId
        if(roomId.isBlank()) return
        // Set.add returns false when the page is already in flight, so a duplicate request for the
        // same page is dropped.
        if (pageNo < 1 || !loadingPages.add(pageNo)) return

        viewModelScope.launch {
            updateState {
                copy(
                    isLoading = true,
                    boundaryTip = ""
                )
            }


            when (val result = coCreationRepository.getStoryChapterPage(storyId, roomId,pageNo.toString())) {
                is ResultWrapper.Success -> {
                    val pageData = result.data
                    val newItems = pageData?.list.orEmpty()
                        .mapIndexed { index, vo ->
                            toChapterItem(pageNo, index, vo)
                        }

                    // Reads the state after the suspend call, so the merge includes pages that
                    // finished loading while this one was in flight.
                    val currentState = uiState.value
                    val mergedItems = mergeChapterLists(
                        mode = mode,
                        oldList = currentState.chaptersWindow,
                        newList = newItems
                    )

                    // Re-finds the selected chapter because a prepend shifts indexes: with window
                    // [a, b], b selected and [x, y] prepended, b moves from index 1 to 3. If it is
                    // missing, the first item is used.
                    val targetIndex = mergedItems.indexOfFirst { it.id == currentState.chapterId }
                        .takeIf { it >= 0 } ?: 0

                    val targetChapter = mergedItems.getOrNull(targetIndex)
                    // Uses the server total when provided, otherwise the larger of the known total
                    // and the merged size.
                    val total = pageData?.total ?: maxOf(
                        currentState.chapterTotal,
                        mergedItems.size.toLong()
                    )

                    // An empty Reset page sets no tip; it shows the empty state instead.
                    val boundaryTip = when {
                        newItems.isEmpty() && mode == ChapterPageLoadMode.Prepend -> "已是第一章"
                        newItems.isEmpty() && mode == ChapterPageLoadMode.Append ->
                            serialStateLabel(currentState.serialState)
                        else -> ""
                    }

                    // The loaded page range only widens when the page returned items, so an empty
                    // append leaves maxLoadedPageNo as it is and the next LoadNextPage asks for
                    // the same page again.
                    updateState {
                        copy(
                            isLoading = false,
                            basUiState = if (mergedItems.isEmpty()) BasUiState.EmptyState()
                            else BasUiState.DefaultBasUiState,
                            chapterId = targetChapter?.id ?: anchorChapterId,
                            chapterTitle = targetChapter?.title ?: fallbackTitle,
                            contentText = targetChapter?.content.orEmpty(),
                            coCreatorAvatars = targetChapter?.coCreatorAvatars ?: emptyList(),
                            chapterPageNo = targetChapter?.chapterPageNo ?: pageNo,
                            minLoadedPageNo = if (mode == ChapterPageLoadMode.Reset) pageNo
                            else if (newItems.isNotEmpty()) min(minLoadedPageNo, pageNo)
                            else minLoadedPageNo,
                            maxLoadedPageNo = if (mode == ChapterPageLoadMode.Reset) pageNo
                            else if (newItems.isNotEmpty()) max(maxLoadedPageNo, pageNo)
                            else maxLoadedPageNo,
                            currentWindowIndex = targetIndex.coerceAtLeast(0),
                            chaptersWindow = mergedItems,
                            chapterTotal = total,
                            boundaryTip = boundaryTip
                        )
                    }

                    // Neighbours are prefetched only after the initial load, and only when it
                    // succeeds.
                    if (mode == ChapterPageLoadMode.Reset) {
                        prefetchAround(pageNo)
                    }
                }

                is ResultWrapper.Failure -> {
                    // Shows a full error state only when nothing has been loaded yet; otherwise
                    // the existing chapters stay visible and the message appears as the boundary
                    // tip.
                    updateState {
                        val message = result.exception.message ?: "章节加载失败"
                        copy(
                            isLoading = false,
                            basUiState = if (chaptersWindow.isEmpty()) {
                                BasUiState.Error(message)
                            } else {
                                BasUiState.DefaultBasUiState
                            },
                            boundaryTip = message
                        )
                    }
                }

                else -> Unit
            }

            // Frees the page number after a Success or Failure result so it can be requested
            // again.
            loadingPages.remove(pageNo)
        }
    }

    private fun loadFromIntent(event: WorkReadAction.LoadData) {
        // Clamps the prefetch counts to 0 through 10, so a request for 50 prefetches 10 pages on
        // each side at most.
        val safePrevCount = event.prevCount.coerceIn(0, 10)
        val safeNextCount = event.nextCount.coerceIn(0, 10)

        val id = event.chapterId.orEmpty()
        // A null or blank title is replaced by the default first-chapter label.
        val title = event.chapterTitle
            ?.takeIf { it.isNotBlank() }
            ?: "第 1 章"

        // Pages are one-based, so 0 or a negative value becomes 1.
        val safePageNo = max(1, event.chapterPageNo)

        viewModelScope.launch {
            // The saved mode is read before the reset so the first state update already has the
            // correct pageMode.
            val savedMode = readSavedPageMode()

            updateState {
                copy(
                    roomId = event.roomId.orEmpty(),
                    storyId = event.storyId.orEmpty(),
                    chapterId = id,
                    chapterTitle = title,
                    pageMode = savedMode,
                    serialState = event.serialState,
                    prevCount = safePrevCount,
                    nextCount = safeNextCount,
                    chapterPageNo = safePageNo,
                    minLoadedPageNo = safePageNo,
                    maxLoadedPageNo = safePageNo,
                    chapterTotal = 0L,
                    currentWindowIndex = 0,
                    boundaryTip = "",
                    chaptersWindow = emptyList()
                )
            }

            // Called after updateState so requestChapterPage sees the new storyId and roomId and
            // an empty window for the Reset merge.
            requestChapterPage(
                pageNo = safePageNo,
                mode = ChapterPageLoadMode.Reset,
                anchorChapterId = id,
                fallbackTitle = title
            )
        }
    }

    /**
     * Controls how a fetched page is merged into the window and whether the loaded page range is
     * reset.
     */
    private enum class ChapterPageLoadMode {
        Reset,
        Prepend,
        Append
    }
}
