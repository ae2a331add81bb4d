/*
 * Holds a room detail screen's state and exposes it as a read-only StateFlow of RoomDetailUiState.
 * The init block loads the current user id in the background, and isCurrentUser compares against
 * it. roomContributionList fetches the contribution summary for roomId and maps each entry into a
 * rank item and an online-user item. It then merges both lists into the UI state, reusing names
 * and avatars from the previous rank list. Requests for the same room are coalesced through
 * refreshJob and contributionRoomId, and a result is dropped if roomId has changed by the time it
 * arrives.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.utils.LogUtil
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import api.RoomStoryApi
import api.UserService
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val repository: RoomStoryApi,
    private val dataSource: UserService
) : ViewModel() {

    /**
     * roomContributionList returns at once while this is null, and a response is applied only if
     * this still equals the id captured when the request started.
     */
    private var roomId: Long? = null

    /** Current user id. */
    private var currentUserId: String = ""

    private var roomDetail: RoomDetailDto? = null
    private var pendingRoomId: Long? = null
    private var loadJob: Job? = null

    private var refreshJob: Job? = null

    /** Room id of the contribution request currently in flight. */
    private var contributionRoomId: Long? = null

    private var countdownJob: Job? = null
    private var chapterJob: Job? = null

    init {
        viewModelScope.launch {
            // Set asynchronously, so until this coroutine has run, currentUserId is the empty
            // initial value.
            currentUserId = UserUtil.getUserId().toString()
        }
    }
    companion object {
        private const val TAG = "RoomDetailVM"
    }

    private var currentPage = 0
    private var selectedTaskId: Long? = null
    private var lastRefreshMillis: Long = 0L
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    private val uiState: StateFlow<RoomDetailUiState> = _uiState

    private val pendingUserIds = linkedSetOf<String>()

    private val roomItems = mutableListOf<RoomItem>()
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * Order of precedence is content.fromUser.userId, then message.senderUserId, then message.uid,
     * each trimmed and skipped when blank. For example, a blank fromUser and a senderUserId of "
     * 42 " give "42". If all three are blank, the result is "".
     */
    fun resolveSenderId(message: QKMessage, content: QKContenMessage?): String {
        val fromUser = content?.fromUser?.userId?.trim()?.takeIf { it.isNotBlank() }
        if (fromUser != null) return fromUser
        return message.senderUserId?.trim()?.takeIf { it.isNotBlank() }
            ?: message.uid?.trim()?.takeIf { it.isNotBlank() }
            ?: ""
    }

    fun getState(): StateFlow<RoomDetailUiState> = uiState

    /** CMD type -> task messageType 的映射。 */
    fun QKContenMessage?.toTaskMessageType(): TaskSystemMessageType? {
        return when (this?.data?.type) {
            2002 -> TaskSystemMessageType.TASK_CREATED
            2003 -> TaskSystemMessageType.TASK_ENDED
            2004 -> TaskSystemMessageType.TASK_SUMMARY
            2005 -> TaskSystemMessageType.TASK_VOTE_UPDATED
            2006 -> TaskSystemMessageType.TASK_VOTE_ENDED
            2007 -> TaskSystemMessageType.TASK_CMD_ENDED
            else -> null
        }
    }

    fun isCurrentUser(userId: String): Boolean {
        // Rejecting blank ids first means an empty currentUserId, before init has filled it, can
        // never match.
        if (userId.isBlank()) return false
        return userId == currentUserId
    }

    fun roomContributionList() {
        val roomIdValue = roomId ?: return

        // 并发合并：同房间请求进行中时不重复调用
        val already = refreshJob?.isActive == true && (contributionRoomId == roomIdValue)
        if (already) {
            LogUtil.d(TAG, "roomContributionList coalesced: roomId=$roomIdValue already in-flight")
            return
        }

        contributionRoomId = roomId
        // Any active request for a different room is cancelled before the new one is launched.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val result = repository.getRoomContributionSummary(roomIdValue)
            if (result is ResultWrapper.Success) {
                // 结果返回时房间已切换则丢弃
                if (roomId == roomIdValue) {
                    val ranked = result.data ?: emptyList()
                    val toRankMember = ranked.mapIndexed { index, it ->
                        val userId = it.userId
                        // A memberRole of 0 gets the leader label, 1 or 2 gets the member label,
                        // and anything else gets no role. An entry whose userId equals
                        // selectedTaskId is then forced to the leader label.
                        val role = when (it.memberRole) {
                            0L -> "组长"
                            1L, 2L -> "组员"
                            else -> null
                        }.let { roleName ->
                            if (selectedTaskId != null && userId == selectedTaskId) "组长" else roleName
                        }

                        // A null userId falls back to "rank_" plus its index. The percentage is
                        // clamped, so 130 becomes 100 and -5 becomes 0, and entries without a role
                        // get 0.
                        ContributorRankItem(
                            userId = userId?.toString() ?: "rank_$index",
                            nickname = it.nickname?.trim().orEmpty().ifBlank { "共创者" },
                            avatarUrl = it.avatar?.trim().orEmpty(),
                            avatarResId = com.solvotor.resource.R.drawable.ic_default_head,
                            contributionPercent = if (role != null) (it.contributionPercentage ?: 0L).toInt().coerceIn(0, 100) else 0,
                            isLeader = role == "组长",
                            contributionRole = role
                        )
                    }

                    // Uses the same role rule as above, but falls back to "contrib_" ids and
                    // leaves the percentage null when there is no role. Because the prefixes
                    // differ, entries without a userId find no rank match in the merge below.
                    val onlineByUserId = ranked.mapIndexed { index, item ->
                        val userId = item.userId
                        val role = when (item.memberRole) {
                            0L -> "组长"
                            1L, 2L -> "组员"
                            else -> null
                        }.let { roleName ->
                            if (selectedTaskId != null && userId == selectedTaskId) "组长" else roleName
                        }

                        OnlineUserItem(
                            userId = userId?.toString() ?: "contrib_$index",
                            nickname = item.nickname?.trim().orEmpty().ifBlank { "共创者" },
                            avatarUrl = item.avatar?.trim().orEmpty(),
                            avatarResId = com.solvotor.resource.R.drawable.ic_default_head,
                            contributionRole = role,
                            contributionPercent = if (role != null) (item.contributionPercentage ?: 0L).toInt().coerceIn(0, 100) else null
                        )
                    }

                    _uiState.update { state ->
                        val rankByUserId = state.contributorRank.associateBy { it.userId }
                        val onlineUsers = onlineByUserId.map { online ->
                            val rank = rankByUserId[online.userId]
                            online.copy(
                                nickname = rank?.nickname?.takeIf { it.isNotBlank() } ?: online.nickname.ifBlank { "共创者" },
                                avatarUrl = rank?.avatarUrl?.takeIf { it.isNotBlank() } ?: online.avatarUrl
                            )
                        }.sortedBy {
                            // sortedBy is stable, so leaders come first, then members, then
                            // entries without a role, each group keeping the server order.
                            when (it.contributionRole) {
                                "组长" -> 0
                                "组员" -> 1
                                else -> 2
                            }
                        }

                        // onlineCount is the number of ranked entries returned.
                        state.copy(
                            onlineCount = toRankMember.size.toLong(),
                            onlineUsers = onlineUsers,
                            contributorRank = toRankMember
                        )
                    }
                    // Recorded only for a successful response that still matches the current room.
                    lastRefreshMillis = System.currentTimeMillis()
                }
            }
        }
    }

    fun getDetail(): RoomDetailDto? = roomDetail
}
