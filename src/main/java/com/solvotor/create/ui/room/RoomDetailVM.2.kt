/*
 * Holds the room-detail screen state in one flow and fills it from RoomStoryApi calls for task
 * vote options, a paged chapter list and vote submission. Each public method launches a coroutine
 * in viewModelScope and writes its result back through uiState.update, so the screen only observes
 * uiStateFlow. Chapter loading needs storyId, currentRoomId and currentPage set beforehand, and
 * keeps the server total in chapterTotal between pages. The isVoting flag lets only one vote
 * submission run at a time, and a successful vote reloads the room detail.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.utils.ToastUtils
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val repository: RoomStoryApi,
) : ViewModel() {
    /**
     * Mutable state stays private, so every change goes through update calls in this class.
     */
    private val uiState = MutableStateFlow(RoomDetailUiState())
    val uiStateFlow: StateFlow<RoomDetailUiState> = uiState
    /**
     * Total chapter count last reported by the server, kept across page loads so load-more can
     * tell when every chapter has arrived.
     */
    private var chapterTotal = 0L

    companion object

    // Maps option ids 0..3 to their vote values; any other id maps to null
    fun mapVoteOption(optionId: Long?): Long? {
        // For example, option id 2 yields -3 and id 7 yields null.
        return when (optionId) {
            1L -> 2L
            2L -> -3L
            3L -> -1L
            0L -> -2L
            else -> null
        }
    }

    fun loadTaskVoteInfo(taskId: Long) {
        viewModelScope.launch {
            // On failure nothing changes, so any voteOptions loaded earlier stay on screen.
            when (val result = repository.getTaskVote(taskId)) {
                is ResultWrapper.Success -> {
                    uiState.update { it.copy(voteOptions = mapTaskVotes(result.data)) }
                }

                is ResultWrapper.Failure -> Unit
            }
        }
    }

    /**
     * 加载故事章节列表（分页）
     * @param isRefresh 是否为刷新操作
     */
    fun storyChapterList(isRefresh: Boolean) {
        viewModelScope.launch {
            // If either the story or the room id is null, the coroutine returns before touching
            // state, so no loading indicator appears.
            val ownerId = storyId?.toString() ?: return@launch
            val roomId = currentRoomId?.toString() ?: return@launch
            uiState.update {
                it.copy(
                    chapterRequest = if (isRefresh) {
                        ListState.RefreshState.Refreshing
                    } else {
                        ListState.LoadMoreState.LoadingMore
                    }
                )
            }
            when (val result =
                repository.getStoryChapterPage(ownerId, roomId, currentPage.toString())) {
                is ResultWrapper.Success<BaseListRespVO<StoryChapterInfoVo>?> -> {
                    // A null body or list yields an empty page, which still goes through the merge
                    // and no-more checks below.
                    val newChapters = (result.data?.list ?: emptyList())
                        .mapIndexed { index, chapter ->
                            // 提取协作者头像列表
                            val cooperatorList = chapter.cooperatorList.orEmpty()
                            // The item id prefers chapterId, then id, else an empty string.
                            // Without chapterId the label uses position in the page plus one, so
                            // the third item is numbered 3. The avatars list always holds at least
                            // one default head.
                            CoCreateChapterItem(
                                id = (chapter.chapterId ?: chapter.id)?.toString().orEmpty(),
                                titleText = formatChapterLabel(
                                    chapterNum = chapter.chapterNum,
                                    chapterId = chapter.chapterId ?: (index + 1).toLong(),
                                ),
                                creatorName = cooperatorList.firstOrNull()?.nickname.orEmpty()
                                    .ifBlank { "共创者" },
                                avatarUrls = cooperatorList.map { it.avatar?.trim().orEmpty() },
                                avatars =
                                    List(maxOf(cooperatorList.size, 1)) { R.drawable.ic_default_head },
                                dateText = chapter.createTime.formatShortDate(),
                                stabilityVersion = chapter.content.orEmpty().ifBlank {
                                    "暂无内容"
                                },
                                chapterPageNo = currentPage
                            )
                        }
                    // Falls back to this page's size when the server omits total, which makes
                    // canLoadMore false.
                    chapterTotal = result.data?.total ?: newChapters.size.toLong()
                    // 更新 UI 状态：追加新章节或替换（刷新时）
                    uiState.update { state ->
                        val mergedChapters =
                            if (isRefresh) newChapters else (state.listChapters + newChapters).distinctBy { it.idText }
                        // 判断是否还有更多数据可加载
                        val canLoadMore = mergedChapters.size < chapterTotal
                        // 更新章节总数
                        val chapterTotal =
                            chapterTotal.takeIf { it > 0 }?.toString() ?: state.chapterTotal
                        // Refresh replaces the list, while load-more appends and drops items whose
                        // idText already exists. With 20 of 25 loaded paging stays on, and at 25
                        // of 25 it reports no more. The local chapterTotal string shadows the
                        // field and keeps the old text when the new total is zero.
                        state.copy(
                            chapterTotal = chapterTotal, chapters = mergedChapters,
                            chapterRequest = when {
                                canLoadMore && isRefresh -> ListState.RefreshState.RefreshSuccess
                                canLoadMore -> ListState.LoadMoreState.LoadMoreSuccess
                                isRefresh -> ListState.RefreshState.RefreshNoMore
                                else -> ListState.LoadMoreState.LoadMoreNoMoreData
                            }
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // A failed load-more rolls currentPage back one, floored at 1, so 3 becomes 2
                    // and 1 stays 1.
                    if (!isRefresh) {
                        currentPage = (currentPage - 1).coerceAtLeast(1)
                    }
                    uiState.update {
                        it.copy(
                            chapterRequest = if (isRefresh) {
                                ListState.RefreshState.RefreshFailed
                            } else {
                                ListState.LoadMoreState.LoadMoreFailed
                            }
                        )
                    }
                }
            }
        }
    }

    fun submitTaskVote(taskId: Long?, optionId: Long?) {
        // A null, zero or negative task or option id ends the call with no request and no state
        // change.
        val finalTaskId = taskId?.takeIf { it > 0L } ?: return
        val finalOptionId = optionId?.takeIf { it > 0L } ?: return
        // Ignore new submissions while a vote is still in flight
        if (uiState.value.isVoting) return
        // Set synchronously before launching, so a second call arriving before the coroutine
        // starts already sees the flag.
        uiState.update { it.copy(isVoting = true) }
        viewModelScope.launch {
            when (val result =
                repository.submitTaskVote(RoomTaskVoteDto(finalOptionId, finalTaskId))) {
                is ResultWrapper.Success -> {
                    // Cleared in both branches so a later vote is accepted again.
                    uiState.update { it.copy(isVoting = false) }
                    // Reloads the room so the screen shows the new vote; skipped when no room id
                    // is set.
                    currentRoomId?.let { loadRoomDetail(it) }
                    ToastUtils.showSuccess("投票成功")
                }

                is ResultWrapper.Failure -> {
                    uiState.update { it.copy(isVoting = false) }
                    ToastUtils.showToast(result.exception.message ?: "投票失败", 3)
                }
            }
        }
    }
}
