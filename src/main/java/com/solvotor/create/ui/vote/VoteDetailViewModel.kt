/*
 * Drives a vote detail screen whose whole state is one VoteDetailUiState, changed only through
 * updateState, with UI actions entering through onEvent or the public methods. A full load sends
 * four requests in parallel: the work detail, the room detail, the room gift ranks and the first
 * page of top-level comments. Later actions update slices of that state: comment and reply paging,
 * likes, posting and deleting comments, voting with vote cards and the daily task panel. A reward
 * purchase first creates an order and then fetches pay parameters, and leaves the result in
 * pendingPayment. pendingPayment stays set until setReason, clearAndCompleteDailyReward or
 * resetState clears it.
 */
package com.solvotor.create.ui.vote

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.DiscussionCreateDto
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.enums.DailyTaskType
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.reward.PayOrder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Hilt supplies both repositories and the SavedStateHandle that carries the screen's arguments;
 * every handler below launches in viewModelScope, so requests started by different calls can
 * finish in any order.
 */
@HiltViewModel
class VoteDetailViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<VoteDetailUiState, VoteDetailEvent>() {

    /**
     * A missing argument becomes an empty string; loadAll and refreshSilently return at once when
     * it is blank, so nothing loads.
     */
    val voteId: String = savedStateHandle.get<String>("extra_vote_id") ?: ""
    /**
     * Kept as text: calls that need a Long parse it with toLongOrNull and skip or return when it
     * is not numeric, while the comment page calls pass the string unchanged.
     */
    val roomId: String = savedStateHandle.get<String>("extra_room_id") ?: ""
    /**
     * Used only by getRecommendWorkDetail in doLoadAll.
     */
    private val voteType: String = savedStateHandle.get<String>("extra_vote_type") ?: ""

    /**
     * Stays empty until the coroutine in init has read the user id, so code that reads it right
     * after construction can still see "".
     */
    var currentUserId: String = ""
        private set

    /**
     * The user id read, the full load, the balance fetch and the gift config fetch each launch
     * separately, so their state updates can arrive in any order.
     */
    init {
        viewModelScope.launch {
            val userId = UserUtil.getUserId().toString()
            currentUserId = userId
            updateState { it.copy(currentUserId = userId) }
        }
        onEvent(VoteDetailEvent.LoadData)
        fetchVoteCardBalance()
        loadGiftConfigList()
    }

    override fun createInitialState(): VoteDetailUiState = VoteDetailUiState()

    /**
     * Routes each UI event to its handler; sendComment, submitRewardOrder, toggleDiscussionLike
     * and submitVote are also public and can be called directly.
     */
    override fun onEvent(event: VoteDetailEvent) {
        when (event) {
            VoteDetailEvent.LoadData -> loadAll()
            VoteDetailEvent.LoadMoreComments -> loadMoreComments()
            is VoteDetailEvent.LoadReplies -> loadReplies(event.parentId)
            is VoteDetailEvent.ToggleDiscussionLike -> toggleDiscussionLike(event.discussionId, event.liked)
            is VoteDetailEvent.SendComment -> sendComment(event)
            is VoteDetailEvent.DoVote -> submitVote(event.voteCardNum)
            is VoteDetailEvent.SubmitRewardOrder -> submitRewardOrder(event)
            is VoteDetailEvent.LoadMoreReplies -> loadMoreReplies(event.parentId)
            is VoteDetailEvent.DeleteComment -> deleteComment(event.discussionId, event.parentId)
        }
    }

    /**
     * On success, a reply (parentId not null and not 0) is first filtered out of its parent's
     * cached list; a top-level comment is not removed locally and disappears only through the
     * page-1 reload in refreshAll.
     */
    private fun deleteComment(discussionId: Long, parentId: Long?) {
        viewModelScope.launch {
            when (val result = coCreationRepository.checkRoomMember(discussionId)) {
                is ResultWrapper.Success -> {
                    // 本地移除
                    if (parentId != null && parentId != 0L) {
                        updateState {
                            // mapValues keeps every key, so if the parent's replies were never
                            // loaded the map is left unchanged.
                            it.copy(repliesMap = it.repliesMap.mapValues { (key, list) ->
                                if (key == parentId) list.filter { c -> c.id != discussionId } else list
                            })
                        }
                    }
                    // Reloads page 1 of comments and the room's discussion count, which drops any
                    // further comment pages loaded so far.
                    refreshAll()
                }

                is ResultWrapper.Failure -> {
                    // An exception without a message shows an empty error toast.
                    val errorMsg = result.exception.message ?: ""
                    ToastUtils.showError(errorMsg)
                    AppLogger.instance.error("discussionDelete:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }

    /**
     * Called from init and again after completeDailyReward; when the panel data is null the
     * balance falls back to 0, the task list to empty and unreadRoomId to null.
     */
    fun fetchVoteCardBalance() {
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> updateState {
                    it.copy(
                        voteCardBalance = result.data?.voteCardBalance ?: 0,
                        dailyTaskItems = result.data?.taskList ?: emptyList(),
                        unreadRoomId = result.data?.unreadRoomId
                    )
                }

                is ResultWrapper.Failure -> AppLogger.instance.error("fetchVoteCardBalance:", result.exception.message.toString())
                else -> Unit
            }
        }
    }

    /**
     * Differs from refreshSilently only in showing the loading state before fetching.
     */
    private fun loadAll() {
        if (voteId.isBlank()) return
        viewModelScope.launch {
            updateState { it.copy(isLoading = true, basUiState = BasUiState.Loading) }
            doLoadAll()
        }
    }

    /** 静默刷新：重新加载但不先进入 loading 状态 */
    fun refreshSilently() {
        if (voteId.isBlank()) return
        viewModelScope.launch { doLoadAll() }
    }

    /**
     * All four requests run inside coroutineScope, so this function returns only after every one
     * finishes. A failed work detail or room detail is logged and becomes null. A failed gift rank
     * request becomes an empty list.
     */
    private suspend fun doLoadAll() {
        coroutineScope {
            val detailDeferred = async { coCreationRepository.getRecommendWorkDetail(voteId, voteType) }
            // A non-numeric roomId makes this deferred and the gift rank one yield null; the as?
            // Success casts below then treat null the same as a failure.
            val roomDetailDeferred = async { roomId.toLongOrNull()?.let { coCreationRepository.getRoomDetail(it) } }
            val giftRankDeferred = async { roomId.toLongOrNull()?.let { coCreationRepository.getRoomGiftRanks(it) } }
            // Page 1 with a page size of 20. The same size is hard-coded in loadMoreComments and
            // reloadComments, and the noMore checks compare against it.
            val commentsDeferred = async { coCreationRepository.getDiscussionParentPage(roomId, "", "1", "20") }

            val detailRes = detailDeferred.await()
            val roomDetailRes = roomDetailDeferred.await()
            val giftRankRes = giftRankDeferred.await()
            val commentsRes = commentsDeferred.await()

            val detail = (detailRes as? ResultWrapper.Success)?.data
            if (detailRes is ResultWrapper.Failure) {
                AppLogger.instance.error("getWorkDetail:", detailRes.exception.message.toString())
            }
            val roomDetail = (roomDetailRes as? ResultWrapper.Success)?.data

            if (roomDetailRes is ResultWrapper.Failure) {
                AppLogger.instance.error("roomDetail:", roomDetailRes.exception.message.toString())
            }
            val giftRankList = (giftRankRes as? ResultWrapper.Success)?.data ?: emptyList()

            // If the comments request fails, these defaults leave an empty list, a total of 0 and
            // noMore false.
            var comments: List<DiscussionRespVO> = emptyList()
            var commentTotal = 0L
            var commentNoMore = false
            if (commentsRes is ResultWrapper.Success) {
                comments = commentsRes.data?.list ?: emptyList()
                // Without a server total, the size of this page stands in as the total.
                commentTotal = commentsRes.data?.total ?: comments.size.toLong()
                // Worked: a total of 15 with 15 comments matches 1..15, so noMore is true. A total
                // of 45 with 20 comments gives false. A total of 0 never matches the range, so
                // only the under-20 check applies.
                commentNoMore = commentTotal in 1..comments.size || comments.size < 20
            }

            updateState {
                it.copy(
                    isLoading = false,
                    detail = detail,
                    roomDetail = roomDetail,
                    giftRank = giftRankList,
                    comments = comments,
                    commentTotal = roomDetail?.discussionCount ?: commentTotal,
                    commentPageNo = 1,
                    commentNoMore = commentNoMore,
                    hasReadEnough = if (roomId.isBlank()) true else (roomDetail?.hasReadEnough ?: detail?.hasReadEnough ?: it.hasReadEnough),
                    basUiState = if (detail != null) BasUiState.DefaultBasUiState else BasUiState.EmptyState()
                )
            }
        }
    }

    /**
     * Failures are ignored, so giftConfigList keeps its previous value, an empty list at first if
     * VoteDetailUiState starts that way.
     */
    private fun loadGiftConfigList() {
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomGiftConfigList()) {
                is ResultWrapper.Success -> {
                    val list = result.data ?: emptyList()
                    updateState { it.copy(giftConfigList = list) }
                }

                is ResultWrapper.Failure -> {}
                else -> Unit
            }
        }
    }

    private fun loadMoreComments() {
        val current = uiState.value
        // Skips while a page load is running or after the last page; this check and the next page
        // number both use the snapshot taken before the coroutine starts.
        if (current.isCommentLoading || current.commentNoMore) return
        viewModelScope.launch {
            updateState { it.copy(isCommentLoading = true) }
            val nextPage = current.commentPageNo + 1
            when (val result = coCreationRepository.getDiscussionParentPage(roomId, "", nextPage.toString(), "20")) {
                is ResultWrapper.Success -> {
                    val list = result.data?.list ?: emptyList()
                    // Falls back to the total in the snapshot, which may be the room's
                    // discussionCount rather than a page total.
                    val total = result.data?.total ?: current.commentTotal
                    updateState { state ->
                        val merged = state.comments + list
                        state.copy(
                            comments = merged,
                            commentPageNo = nextPage,
                            commentNoMore = total in 1..merged.size || list.size < 20,
                            isCommentLoading = false
                        )
                    }
                }

                is ResultWrapper.Failure -> updateState { it.copy(isCommentLoading = false) }
                else -> Unit
            }
        }
    }

    private fun loadReplies(parentId: Long) {
        // Replies load only the first time a parent is expanded; sendComment calls
        // loadFirstReplyPage directly to force a reload.
        if (uiState.value.repliesMap.containsKey(parentId)) return
        viewModelScope.launch { loadFirstReplyPage(parentId) }
    }

    private suspend fun loadFirstReplyPage(parentId: Long) {
        loadReplyPage(parentId, pageNo = 1, reset = true)
    }

    private fun loadMoreReplies(parentId: Long) {
        // A parent with no recorded page counts as page 1, so this requests page 2.
        val current = uiState.value.replyPageMap[parentId] ?: 1
        viewModelScope.launch {
            loadReplyPage(parentId, pageNo = current + 1, reset = false)
        }
    }

    private suspend fun loadReplyPage(parentId: Long, pageNo: Int, reset: Boolean) {
        // Replies use a page size of 10. A failure is only logged and leaves the state untouched.
        when (val result = coCreationRepository.getDiscussionReplyPage(roomId, parentId.toString(), pageNo.toString(), "10")) {
            is ResultWrapper.Success -> {
                val list = result.data?.list ?: emptyList()
                // A missing total becomes 0, which makes appendReplyPage record no further pages
                // and set the parent's replyCount to 0.
                val total = result.data?.total ?: 0L
                updateState { appendReplyPage(reset, parentId, list, pageNo, total, it) }
            }

            is ResultWrapper.Failure -> AppLogger.instance.error("loadReplyPage:", result.exception.message.toString())
            else -> Unit
        }
    }

    fun toggleDiscussionLike(discussionId: Long, liked: Boolean) {
        viewModelScope.launch {
            // On success, the top-level list and every cached reply list each pass through
            // applyLike with the same id and flag, because the discussion may sit in any of them.
            when (val result = coCreationRepository.setRoomPinned(discussionId, liked)) {
                is ResultWrapper.Success -> updateState { state ->
                    state.copy(
                        comments = applyLike(state.comments, discussionId, liked),
                        repliesMap = state.repliesMap.mapValues { (_, list) ->
                            applyLike(list, discussionId, liked)
                        }
                    )
                }

                is ResultWrapper.Failure -> {
                    ToastUtils.showError(result.exception.message ?: "")
                    AppLogger.instance.error("discussionLike:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }

    fun sendComment(event: VoteDetailEvent.SendComment) {
        // The local roomId shadows the property as a Long; a non-numeric room id returns without
        // sending or any message.
        val roomId = roomId.toLongOrNull() ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.createDiscussion(
                DiscussionCreateDto(
                    roomId = roomId,
                    content = event.content,
                    parentId = event.parentId,
                    replyUserId = event.replyUserId,
                    replyDiscussionId = event.replyDiscussionId
                )
            )) {
                is ResultWrapper.Success -> {
                    val parentId = event.parentId
                    // For a reply, the parent's replyCount goes up by one (null counts as 0) so
                    // the count changes before the reload below finishes.
                    if (parentId != null && parentId != 0L) {
                        updateState { state ->
                            state.copy(comments = state.comments.map { c ->
                                if (c.id == parentId) c.copy(replyCount = (c.replyCount ?: 0) + 1) else c
                            })
                        }
                        // This reset replaces the cached replies with page 1, and appendReplyPage
                        // then overwrites the replyCount just bumped with the server total.
                        loadFirstReplyPage(parentId)
                    }
                    // A top-level comment gets only this refresh, which reloads page 1 and the
                    // discussion count.
                    refreshAll()
                }
                is ResultWrapper.Failure -> {
                    val errorMsg = result.exception.message ?: "评论发送失败"
                    ToastUtils.showError(errorMsg)
                    AppLogger.instance.error("discussionCreate:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }

    /**
     * Starts two independent coroutines, so the count and the list can update in either order.
     */
    fun refreshAll() {
        refreshCommentTotal()
        reloadComments()
    }

    fun refreshCommentTotal() {
        // Needs a positive numeric room id; a failed request leaves commentTotal as it was.
        val id = roomId.toLongOrNull()?.takeIf {it > 0} ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(id)) {
                is ResultWrapper.Success -> result.data?.discussionCount?.let {
                    updateState { s -> s.copy(commentTotal = it) }
                }

                is ResultWrapper.Failure -> {}
                else -> Unit
            }
        }
    }

    /**
     * Replaces the list with page 1 whatever page was loaded, unlike loadMoreComments, which
     * appends.
     */
    fun reloadComments() {
        viewModelScope.launch {
            updateState { it.copy(isCommentLoading = true) }
            when (val result = coCreationRepository.getDiscussionParentPage(roomId, "", "1", "20")) {
                is ResultWrapper.Success -> {
                    val list = result.data?.list ?: emptyList()
                    // Falls back to the current commentTotal when the server sends no total.
                    val total = result.data?.total ?: uiState.value.commentTotal
                    updateState {
                        it.copy(
                            comments = list,
                            commentPageNo = 1,
                            commentNoMore = total in 1..list.size || list.size < 20,
                            isCommentLoading = false
                        )
                    }
                }

                is ResultWrapper.Failure -> updateState { it.copy(isCommentLoading = false) }
                else -> Unit
            }
        }
    }

    /**
     * Two sequential calls, first createOrder and then getOrderPayParams. Each failure path ends
     * with isLoading false and an errorMessage (the exception message or an empty string) and
     * stops. Success sets pendingPayment and paidAmount.
     */
    fun submitRewardOrder(event: VoteDetailEvent.SubmitRewardOrder) {
        val roomId = roomId.toLongOrNull() ?: return

        viewModelScope.launch {
            updateState { it.copy(isLoading = true, errorMessage = null) }

            // 1. 创建订单
            val orderResult = coCreationRepository.createOrder(
                OrderCreateDto(
                    type = 1031,
                    payType = event.payType,
                    roomId = roomId,
                    giftNum = event.giftNum,
                    giftId = event.giftId
                )
            )
            val orderNo: String
            val resolvedPayType: String
            when (orderResult) {
                is ResultWrapper.Success -> {
                    orderNo = orderResult.data?.orderNo ?: ""
                    // The pay type the server returns replaces the requested one and selects the
                    // branch used below.
                    resolvedPayType = orderResult.data?.payType ?: event.payType
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(isLoading = false, errorMessage = orderResult.exception.message ?: "") }
                    return@launch
                }
                else -> return@launch
            }
            // A blank order number stops before the pay parameters are requested.
            if (orderNo.isBlank()) {
                updateState { it.copy(isLoading = false, errorMessage = "") }
                return@launch
            }

            // 2. 获取支付参数
            val payResult = coCreationRepository.getOrderPayParams(orderNo, resolvedPayType)
            val paymentReq: PayOrder? = when (payResult) {
                is ResultWrapper.Success -> {
                    val data = payResult.data
                    // Only "ALI_PAY" and "WX_PAY" build a PayOrder; any other type leaves
                    // paymentReq null, which ends with loading cleared and no payment or error.
                    when (resolvedPayType) {
                        "ALI_PAY" -> {
                            val orderStr = data?.orderStr
                            // An Alipay order string that is null or blank counts as a failure.
                            if (orderStr.isNullOrBlank()) {
                                updateState { it.copy(isLoading = false, errorMessage = "") }
                                return@launch
                            }
                            PayOrder.Alipay(orderNo, orderStr)
                        }

                        "WX_PAY" -> {
                            val partnerId = data?.wxPartnerId ?: ""
                            val prepayId = data?.wxPrepayId ?: ""
                            val nonceStr = data?.wxNonceStr ?: ""
                            val timestamp = data?.wxTimeStamp ?: ""
                            val sign = data?.wxSign ?: ""
                            // Missing WeChat fields default to "", so a single absent field ends
                            // the flow with an empty errorMessage.
                            if (listOf(partnerId, prepayId, nonceStr, timestamp, sign).any { it.isBlank() }) {
                                updateState { it.copy(isLoading = false, errorMessage = "") }
                                return@launch
                            }
                            PayOrder.Wechat(orderNo, partnerId, prepayId, nonceStr, timestamp, sign)
                        }

                        else -> null
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(isLoading = false, errorMessage = payResult.exception.message ?: "") }
                    return@launch
                }
                else -> null
            }

            // paidAmount comes from the event's giftPrice, not from the order response.
            if (paymentReq != null) {
                updateState { it.copy(isLoading = false, pendingPayment = paymentReq, paidAmount = event.giftPrice) }
            } else {
                updateState { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Clears the pending payment and loading together and records the reason; the default records
     * an empty errorMessage.
     */
    fun setReason(reason: String = "") {
        updateState { it.copy(errorMessage = reason, pendingPayment = null, isLoading = false) }
    }

    /**
     * Clears pendingPayment first, then reports the daily reward task.
     */
    fun clearAndCompleteDailyReward() {
        updateState { it.copy(pendingPayment = null) }
        completeDailyReward()
    }

    fun completeDailyReward() {
        // A non-numeric room id returns without reporting.
        val roomId = roomId.toLongOrNull() ?: return
        viewModelScope.launch {
            val taskType = DailyTaskType.WORK_REWARD.value
            when (val result = userRepository.completeDailyTask(taskType, roomId)) {
                is ResultWrapper.Success -> {
                    // A non-blank message returned on success is shown with the error toast style;
                    // the balance is then fetched again either way.
                    result.data?.takeIf { it.isNotBlank() }?.let { ToastUtils.showError(it) }
                    fetchVoteCardBalance()
                }

                is ResultWrapper.Failure -> AppLogger.instance.error("dailyReward:", result.exception.message.toString())
                else -> Unit
            }
        }
    }

    /**
     * Replaces only roomDetail, leaving commentTotal and hasReadEnough from the last full load.
     */
    fun refreshAfterVote() {
        val id = roomId.toLongOrNull() ?: return
        viewModelScope.launch {
            when (val result = coCreationRepository.getRoomDetail(id)) {
                is ResultWrapper.Success -> result.data?.let { detail ->
                    updateState { s -> s.copy(roomDetail = detail) }
                }

                is ResultWrapper.Failure -> AppLogger.instance.error("refreshAfterVote:", result.exception.message.toString())
                else -> Unit
            }
        }
    }

    fun submitVote(voteCardNum: Int) {
        val id = roomId.toLongOrNull()
        // A non-numeric room id or a count of zero or less shows an error toast and sends no
        // request.
        if (id == null || voteCardNum <= 0) {
            ToastUtils.showError("")
            return
        }
        viewModelScope.launch {
            when (val result = coCreationRepository.setRoomStatus(id, voteCardNum)) {
                is ResultWrapper.Success -> {
                    if (result.data == true) {
                        ToastUtils.showSuccess("")
                        // The local balance drops at once and is clamped at 0: a balance of 3
                        // after voting 5 becomes 0, not -2. The balance is not fetched again here.
                        updateState { it.copy(voteCardBalance = (it.voteCardBalance - voteCardNum).coerceAtLeast(0)) }
                        refreshAfterVote()
                    } else {
                        ToastUtils.showError("")
                    }
                }

                is ResultWrapper.Failure -> {
                    AppLogger.instance.error("submitVote:", result.exception.message.toString())
                    ToastUtils.showError(result.exception.message?:"")
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * Builds the next state without side effects. reset discards the parent's cached replies
         * before the new page is appended. The parent records more pages while the merged size is
         * below the total: with a total of 25, page 1 gives 10 < 25, true, and page 3 gives 25,
         * false. The parent's replyCount is also set to the server total.
         */
        private fun appendReplyPage(
            reset: Boolean,
            parentId: Long,
            list: List<DiscussionRespVO>,
            pageNo: Int,
            total: Long,
            state: VoteDetailUiState,
        ) = state.let {
            val existing = if (reset) emptyList() else it.repliesMap[parentId].orEmpty()
            val merged = existing + list
            val newMap = it.repliesMap + (parentId to merged)
            val newPageMap = it.replyPageMap + (parentId to pageNo)
            val newMoreMap = it.replyHasMoreMap + (parentId to (merged.size < total.toInt()))
            val newComments = it.comments.map { c -> if (c.id == parentId) c.copy(replyCount = total.toInt()) else c }
            it.copy(
                comments = newComments,
                repliesMap = newMap,
                replyPageMap = newPageMap,
                replyHasMoreMap = newMoreMap
            )
        }

        /**
         * Clears only pendingPayment and keeps every other field.
         */
        private fun buildResetState(state: VoteDetailUiState) = state.copy(pendingPayment = null)

    }

    /**
     * Uses buildResetState, so only the pending payment is dropped; comments, details and
     * errorMessage stay as they are.
     */
    fun resetState() {
        updateState { buildResetState(it) }
    }
}
