/*
 * Runs the detail screen for one dynamic: each DynamicDetailEvent passes through onEvent to a
 * RoomStoryApi call, and the result is folded into DynamicDetailState with updateState. Load must
 * come first, because it sets dynamicId, which every later request reads, and it clears the like
 * snapshot. loadAll then fetches the detail and the first comment page in parallel and prefetches
 * the first reply page of each top-level comment that has replies. Replies are kept per parent id
 * across repliesMap, replyPageMap and replyHasMoreMap. Deleting the dynamic is reported once
 * through eventFlow2, and buildResultIntent compares the final like state with the snapshot.
 */
package com.solvotor.create.ui.dynamic

import android.content.Intent
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.DynamicCommentCreateDto
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DynamicDetailViewModel @Inject constructor(
    coCreationRepository: RoomStoryApi
) : BaseViewModel<DynamicDetailState, DynamicDetailEvent>() {
    private val repository: RoomStoryApi = coCreationRepository
    /**
     * Stays 0 until a Load event arrives, so any request made before then is sent with id 0.
     */
    var dynamicId = 0L
        private set
    /**
     * Holds the like state from the first successful detail fetch for the current id; Load resets
     * it to null so the next fetch records a new baseline.
     */
    private var likeSnapshot: LikeSnapshot? = null

    /**
     * With a buffered capacity, send in deleteDynamic does not suspend while the buffer has room.
     * receiveAsFlow hands each event to a single collector once, and nothing is replayed to later
     * collectors.
     */
    private val events2 = Channel<DynamicState>(capacity = Channel.BUFFERED)
    val eventFlow2: Flow<DynamicState> = events2.receiveAsFlow()

    init {

        viewModelScope.launch {
            // This runs asynchronously, so currentUserId holds the state's default value until the
            // lookup finishes.
            val usereId = UserUtil.getUserId()
            updateState { it.copy(currentUserId = usereId.toString()) }
        }

    }

    override fun createInitialState(): DynamicDetailState =
        DynamicDetailState()

    override fun onEvent(event: DynamicDetailEvent) {
        when (event) {
            is DynamicDetailEvent.Load -> {
                // The id and the snapshot reset must happen before loadAll, because doLoadAll
                // reads both.
                dynamicId = event.dynamicId
                likeSnapshot = null
                loadAll()
            }

            is DynamicDetailEvent.ToggleLike -> toggleLike(event.liked)
            DynamicDetailEvent.LoadMoreComments -> loadMoreComments()
            is DynamicDetailEvent.LoadReplies -> loadReplies(event.parentId)
            is DynamicDetailEvent.LoadMoreReplies -> loadMoreReplies(event.parentId)
            is DynamicDetailEvent.SendComment -> sendComment(event)
            is DynamicDetailEvent.DeleteComment -> deleteComment(event.commentId, event.parentId)
            is DynamicDetailEvent.ToggleCommentLike -> toggleCommentLike(event.commentId, event.liked)
            DynamicDetailEvent.DeleteDynamic -> deleteDynamic()
        }
    }

    /**
     * doLoadAll suspends until detail and comments are both applied, so the loop below reads the
     * fresh comment list. Each prefetch is a child coroutine of this launch and runs concurrently
     * with the others.
     */
    fun loadAll() {
        viewModelScope.launch {
            updateState { it.copy(basUiState = BasUiState.Loading) }
            doLoadAll()
            // 根据各一级评论的 replyCount 决定是否预加载回复
            uiState.value.comments
                .filter { (it.replyCount ?: 0) > 0 }
                .forEach { comment ->
                    val id = comment.id ?: return@forEach
                    launch {
                        // The check runs inside the child coroutine, which skips parents whose
                        // replies are already in the map.
                        if (!uiState.value.repliesMap.containsKey(id)) loadReplyPage(id, 1, true)
                    }
                }
        }
    }

    private suspend fun doLoadAll() {
        coroutineScope {
            // Both requests start before either is awaited, and coroutineScope does not return
            // until both finish. Comments are requested as page "1" with size "20".
            val deferredDetail = async { repository.getRoomDynamic(dynamicId) }
            val deferredComments = async { repository.getDynamicCommentParentPage(dynamicId, "0", "1", "20") }

            // detail becomes null on Failure, which is logged, and also on a Success with null
            // data or any other result, which is not logged.
            val detail = deferredDetail.await().let { (it as? ResultWrapper.Success)?.data ?: run {
                (it as? ResultWrapper.Failure)?.let { failure ->
                    AppLogger.error("getDynamicDetail:", failure.exception.message.toString())
                }
                null
            }}

            val (comments, total, noMore) = deferredComments.await().let {
                if (it is ResultWrapper.Success) {
                    val list = it.data?.list ?: emptyList()
                    val t = it.data?.total ?: list.size.toLong()
                    // noMore example: total 25 with 20 items gives neither 20 >= 25 nor 20 < 20,
                    // so more pages remain. An empty successful page gives 0 < 20, so noMore is
                    // true.
                    Triple(list, t, ((list.size >= t && t > 0) || list.size < 20))
                } else {
                    Triple(emptyList(), 0L, false)
                }
            }

            // The snapshot is taken on the first successful detail fetch for this id, and
            // buildResultIntent compares against it.
            if (detail != null && likeSnapshot == null) likeSnapshot = LikeSnapshot(detail.liked == true, detail.likeCount ?: 0)

            // Only detail decides between the normal and error UI, so a failed comment fetch alone
            // still shows the content. The error retry sends Load again, which also clears the
            // snapshot. The page number is 0 only when the comment fetch failed, because an empty
            // success sets noMore, so the next loadMoreComments asks for page 1.
            updateState {
                it.copy(
                    dynamic = detail,
                    comments = comments,
                    commentTotal = total,
                    commentPageNo = if (comments.isEmpty() && !noMore) 0 else 1,
                    commentNoMore = noMore,
                    basUiState = if (detail != null) BasUiState.DefaultBasUiState else BasUiState.Error("加载失败，请重试", ColorPalette.errorColor()) { onEvent(DynamicDetailEvent.Load(dynamicId)) }
                )
            }
        }
    }

    private fun loadMoreComments() {
        val state = uiState.value
        // The guard and nextPage both use this snapshot taken before the launch, and
        // isCommentLoading is only set once the coroutine starts.
        if (state.isCommentLoading || state.commentNoMore) return
        viewModelScope.launch {
            updateState { it.copy(isCommentLoading = true) }
            val nextPage = state.commentPageNo + 1
            val result = repository.getDynamicCommentParentPage(dynamicId, "0", nextPage.toString(), "20")
            if (result is ResultWrapper.Success) {
                val newComments = result.data?.list ?: emptyList()
                val total = result.data?.total ?: state.commentTotal
                updateState { cur ->
                    val merged = cur.comments + newComments
                    cur.copy(
                        comments = merged,
                        commentPageNo = nextPage,
                        commentNoMore = (total > 0 && merged.size >= total) || newComments.size < 20,
                        isCommentLoading = false
                    )
                }
                // 为新加载的有回复的评论预加载回复
                newComments
                    .filter { (it.replyCount ?: 0) > 0 }
                    .forEach { comment ->
                        val id = comment.id ?: return@forEach
                        launch {
                            if (!uiState.value.repliesMap.containsKey(id)) loadReplyPage(id, 1, true)
                        }
                    }
            } else if (result is ResultWrapper.Failure) {
                // On failure the page number is left alone, so the next call requests the same
                // page again.
                updateState { cur -> cur.copy(isCommentLoading = false) }
            }
        }
    }

    private fun loadReplies(parentId: Long) {
        // Any existing entry, even an empty list, blocks a refetch here; later pages come through
        // loadMoreReplies.
        if (uiState.value.repliesMap.containsKey(parentId)) return
        viewModelScope.launch { loadReplyPage(parentId, 1, true) }
    }

    /** 用于 sendComment 成功后拉取首页回复 */
    private suspend fun loadFirstReplyPage(parentId: Long) {
        loadReplyPage(parentId, 1, true)
    }

    private fun loadMoreReplies(parentId: Long) {
        // A parent with no recorded page counts as page 1, so the first request for more asks for
        // page 2. Neither replyHasMoreMap nor a loading flag is checked here.
        val currentPage = uiState.value.replyPageMap[parentId] ?: 1
        viewModelScope.launch { loadReplyPage(parentId, currentPage + 1, false) }
    }

    private suspend fun loadReplyPage(parentId: Long, page: Int, reset: Boolean) {
        // Replies are requested ten per page, with the parent id and page passed as strings.
        val result = repository.getDynamicCommentReplyPage(dynamicId, parentId.toString(), page.toString(), "10")
        when (result) {
            is ResultWrapper.Success -> {
                val newList = result.data?.list ?: emptyList()
                // A missing total becomes 0, which marks the thread as having no more replies and
                // sets the parent's replyCount to 0.
                val total = result.data?.total ?: 0L
                updateState { s -> applyReplyPage(reset, parentId, newList, page, total, s) }
            }
            is ResultWrapper.Failure -> {
                AppLogger.error("loadDynamicReplyPage:", result.exception.message.toString())
            }
            else -> Unit
        }
    }

    /**
     * A pure reducer: reset replaces the parent's list, otherwise the page is appended. hasMore
     * example: total 25 gives 10 < 25 after page 1 and 25 < 25 false after page 3. The server
     * total also overwrites replyCount on the matching top-level comment.
     */
    private fun applyReplyPage(
        reset: Boolean,
        parentId: Long,
        newList: List<DynamicCommentRespVO>,
        page: Int,
        total: Long,
        s: DynamicDetailState
    ): DynamicDetailState {
        val prev = if (reset) emptyList() else (s.repliesMap[parentId] ?: emptyList())
        val merged = prev + newList
        return s.copy(
            repliesMap = s.repliesMap + (parentId to merged),
            replyPageMap = s.replyPageMap + (parentId to page),
            replyHasMoreMap = s.replyHasMoreMap + (parentId to (merged.size < total.toInt())),
            comments = s.comments.map { if (it.id == parentId) it.copy(replyCount = total.toInt()) else it }
        )
    }

    /**
     * A parentId of null or 0 means a top-level comment, which reloads everything; any other value
     * is a reply under that comment.
     */
    fun sendComment(event: DynamicDetailEvent.SendComment) {
        viewModelScope.launch {
            val result = repository.createDynamicComment(
                DynamicCommentCreateDto(
                    dynamicId = dynamicId,
                    content = event.content,
                    parentId = event.parentId,
                    replyUserId = event.replyUserId,
                    replyCommentId = event.replyCommentId
                )
            )
            when (result) {
                is ResultWrapper.Success -> {
                    ToastUtils.showText("评论已发布")
                    val parentId = event.parentId
                    // Four counters each rise by one right away: the dynamic's commentCount, the
                    // parent's replyCount, commentTotal and replyBumpMap. The reset refetch then
                    // replaces the reply list and sets replyCount to the server total.
                    if (parentId != null && parentId != 0L) {
                        // 回复：乐观递增各级 count，再刷新该评论的回复
                        updateState { s ->
                            s.copy(
                                dynamic = s.dynamic?.copy(commentCount = (s.dynamic.commentCount ?: 0) + 1),
                                comments = s.comments.map {
                                    if (it.id == parentId) it.copy(replyCount = (it.replyCount ?: 0) + 1) else it
                                },
                                commentTotal = s.commentTotal + 1,
                                replyBumpMap = s.replyBumpMap + (parentId to ((s.replyBumpMap[parentId] ?: 0) + 1))
                            )
                        }
                        loadFirstReplyPage(parentId)
                    } else {
                        // 顶级评论：刷新全部
                        doLoadAll()
                    }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception?.message ?: "评论发送失败", 3)
                else -> Unit
            }
        }
    }

    /**
     * State changes only after the repository call succeeds. The change is applied to the
     * top-level list and to every reply list, since the id may sit in either.
     */
    fun toggleCommentLike(commentId: Long, liked: Boolean) {
        viewModelScope.launch {
            val result = repository.setRoomMuted(commentId, liked)
            if (result is ResultWrapper.Success) {
                updateState { s -> s.copy(
                    comments = applyLike(s.comments, commentId, liked),
                    repliesMap = s.repliesMap.mapValues { applyLike(it.value, commentId, liked) }
                ) }
            } else if (result is ResultWrapper.Failure) {
                ToastUtils.show(result.exception.message ?: "操作失败", 3)
            }
        }
    }

    private fun deleteComment(commentId: Long, parentId: Long?) {
        viewModelScope.launch {
            val result = repository.deleteRoom(commentId)
            if (result is ResultWrapper.Success) {
                if (parentId != null && parentId != 0L) {
                    // 删除的是回复：乐观递减评论数并移除该回复
                    updateState { s ->
                        val newDynamic = s.dynamic?.copy(commentCount = (s.dynamic.commentCount ?: 1) - 1)?.let {
                            it.copy(commentCount = it.commentCount!!.coerceAtLeast(0))
                        }
                        s.copy(
                            dynamic = newDynamic,
                            repliesMap = s.repliesMap.mapValues { (k, v) ->
                                if (k == parentId) v.filter { it.id != commentId } else v
                            }
                        )
                    }
                }
                // The reload runs for replies and top-level comments alike and replaces the detail
                // and comment list. repliesMap is not reset and gets no new prefetch here, so the
                // filtered reply list stays.
                doLoadAll()
            } else if (result is ResultWrapper.Failure) {
                ToastUtils.show(result.exception?.message ?: "删除失败", 3)
            }
        }
    }

    fun toggleLike(liked: Boolean) {
        // Returns without a request when no detail is loaded or it has no id.
        val vo = uiState.value.dynamic ?: return
        val id = vo.id ?: return
        viewModelScope.launch {
            when (val result = repository.setRoomPublic(id, liked)) {
                is ResultWrapper.Success -> {
                    // The count comes from vo, read before the request, not from the current
                    // state. Example: 5 liked gives 6; 0 unliked stays at 0.
                    val newCount = ((vo.likeCount ?: 0) + if (liked) 1 else -1).coerceAtLeast(0)
                    updateState { s -> s.copy(dynamic = s.dynamic?.copy(liked = liked, likeCount = newCount)) }
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception.message ?: "操作失败", 3)
                else -> Unit
            }
        }
    }

    fun deleteDynamic() {
        viewModelScope.launch {
            when (val result = repository.updateRoomItem(dynamicId)) {
                is ResultWrapper.Success -> {
                    ToastUtils.showText("删除成功")
                    // The toast is shown first, then the one-off event is queued for the screen to
                    // act on.
                    events2.send(DynamicState.DynamicDeleted)
                }
                is ResultWrapper.Failure -> ToastUtils.show(result.exception?.message ?: "删除失败", 3)
                else -> Unit
            }
        }
    }

    /**
     * Returns null while there is no detail, no id or no snapshot, such as when the detail never
     * loaded.
     */
    fun buildResultIntent(): Intent? {
        val vo = uiState.value.dynamic ?: return null
        val id = vo.id ?: return null
        val snapshot = likeSnapshot ?: return null
        val newLiked = vo.liked == true
        val newCount = vo.likeCount ?: 0
        // Returns null when the like state matches what was first loaded. A like followed by an
        // unlike (5 → 6 → 5) therefore sends no result.
        if (snapshot.liked == newLiked && snapshot.likeCount == newCount) return null
        // The screen that receives the result reads these three extra keys.
        return Intent().apply {
            putExtra("result_dynamic_id", id)
            putExtra("result_liked", newLiked)
            putExtra("result_like_count", newCount)
        }
    }

    /**
     * Stores the baseline that buildResultIntent compares with the current detail.
     */
    private data class LikeSnapshot(val liked: Boolean, val likeCount: Int)
}

/** The comment with this id takes the like state; its count moves by one and never drops below 0. */
private fun applyLike(list: List<DynamicCommentRespVO>, commentId: Long, liked: Boolean): List<DynamicCommentRespVO> =
    list.map { item ->
        if (item.id == commentId && (item.liked == true) != liked) {
            // Items already in the requested state are skipped, so a repeated success does not
            // count twice. A null liked counts as false; for example, liked null with count null
            // becomes liked true with count 1.
            item.copy(
                liked = liked,
                likeCount = ((item.likeCount ?: 0) + if (liked) 1 else -1).coerceAtLeast(0),
            )
        } else {
            item
        }
    }
