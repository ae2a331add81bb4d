/*
 * Loads one room's detail through the repository and turns the response into RoomDetailUiState,
 * which is exposed read-only as uiStateFlow. A call for the room whose request is still active
 * returns early; any other call records its room in detailJobId and pendingRoomId, cancels the
 * previous job and starts a new one. When a response arrives, pendingRoomId is compared with the
 * room it was fetched for, and any mismatch is dropped. A successful response is merged into the
 * state field by field, usually falling back to the previous value. A failure only marks the list
 * as failed, and both outcomes end with refreshTasks.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// View model of the room detail screen.
@StabilityInferred(parameters = 0)
@HiltViewModel
class RoomDetailVM @Inject constructor(
    private val repository: RoomStoryApi,
    private val dataSource: UserService,
) : ViewModel() {

    /**
     * All screen state is changed only through _uiState.update, so each change builds a whole new
     * state from the previous one.
     */
    private val _uiState = MutableStateFlow(RoomDetailUiState())
    val uiStateFlow: StateFlow<RoomDetailUiState> = _uiState.asStateFlow()

    private var retryCount = 0
    /**
     * Cleared whenever a response or failure for a room that is no longer pending arrives.
     */
    private val pendingUserIds = LinkedHashSet<String>()
    private val items = mutableListOf<PendingOutgoingChat>()
    /**
     * Only one detail request runs at a time; this handle lets a newer call cancel the older one.
     */
    private var loadJob: Job? = null
    private var refreshJob: Job? = null
    private var cooperatorJobId: Long? = null
    private var countdownJob: Job? = null
    private var chapterJob: Job? = null
    private var lastLoadTime = 0L
    /**
     * Room that loadJob was started for; together with loadJob.isActive it decides whether a call
     * can be coalesced.
     */
    private var detailJobId: Long? = null
    private val pendingActions = mutableListOf<() -> Unit>()
    /**
     * Latest room requested. Responses are applied only if their room still matches this value.
     */
    private var pendingRoomId: Long? = null
    /**
     * Kept across loads, because a response without a positive storyId leaves it unchanged.
     */
    private var storyId: Long? = null

    companion object {
        const val DEBOUNCE_MILLIS = 1500L
    }

    fun loadRoomDetail(roomId: Long, onFinished: () -> Unit) {
        // onFinished is passed to addOnFinished before the coalescing check, so it is handed over
        // even when this call returns early.
        addOnFinished(onFinished)
        val inFlightJob = loadJob
        // A request for the same room is still running: reuse it instead of starting another.
        if (inFlightJob?.isActive == true && detailJobId == roomId) {
            AppLogger.debug("RoomDetailVM", "roomDetail coalesced: roomId=$roomId already in-flight")
            return
        }
        // Example: room 5 is loading and room 7 is requested. Both ids become 7 and the job for 5
        // is cancelled. If a response for 5 still arrives, the pendingRoomId check drops it.
        detailJobId = roomId
        pendingRoomId = roomId
        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            // Only Success and Failure are handled below. Any other result ends the coroutine
            // without touching state.
            val roomDetailApi = repository.getRoomDetail(roomId)
            if (roomDetailApi is ResultWrapper.Success) {

                val data = roomDetailApi.data

                // Also catches a response from a job that a later call should have cancelled.
                if (pendingRoomId != roomId) {
                    AppLogger.debug("RoomDetailVM", "roomDetail ignored stale response: roomId=$roomId")
                    pendingUserIds.clear()
                    return@launch
                }

                // Null data skips all mapping, but hasReadEnough is still checked and refreshTasks
                // still runs.
                data?.let {
                    setRoomDetail(it)
                    storyId =
                        when {
                            // The response's storyId replaces the kept one only when it is above
                            // zero; null or 0 keeps the previous story.
                            it.storyId != null && (it.storyId ?: 0L) > 0L -> it.storyId
                            else -> storyId
                        }
                    // Set before the state update because isHost for each member compares against
                    // selectedTaskId.
                    selectedTaskId = it.userId
                    _uiState.update { s ->
                        val resolvedMemberCount = it.memberCount ?: s.currentMemberCount
                        val rawMembers = it.memberList.orEmpty()
                        // Each member gets a role label only for memberRole 0, 1 or 2, and null
                        // otherwise. A member without userId is keyed by position, so the third
                        // such entry becomes "member_2". The list is then ordered with RoleSorter.
                        val mapped = rawMembers.mapIndexed { index, info ->
                            val memberUserId = info.userId
                            val roleText = when (info.memberRole) {
                                0L -> "组长"
                                1L, 2L -> "组员"
                                else -> null
                            }
                            RoomOnlineUserItem(
                                userId = memberUserId?.toString() ?: "member_$index",
                                nickname = info.nickname?.trim().orEmpty()
                                    .ifBlank { "共创者" },
                                avatarUrl = info.avatar?.trim().orEmpty(),
                                defaultAvatar = R.drawable.ic_default_head,
                                role = roleText
                            )
                        }.sortedWith(RoleSorter())

                        // The filter receives the resolved member count and the sorted list. Its
                        // result drives both onlineCount and onlineUsers, with placeholder entries
                        // removed from onlineUsers.
                        val filteredMapped = applyTaskFilter(resolvedMemberCount, mapped)
                        // Most fields keep the previous value when the response has null or blank
                        // data. storyName, memberNamesText, the two countdown values, heatAvatar,
                        // top3SurpriseRank and rankListText are always overwritten. roomOwner
                        // tries userNickname, then storyCreatorUserNickname, then userId, then the
                        // old value. So a blank nickname with creator name "A" yields "A". Covers
                        // use cover before storyCover in the same way.
                        s.copy(
                            currentMemberCount = resolvedMemberCount,
                            maxMemberCount = it.maxMember ?: s.maxMemberCount,
                            userStatus = it.userStatus ?: s.userStatus,
                            roomKey = it.status ?: s.roomKey,
                            roomTitle = it.title?.trim().orEmpty().ifBlank { s.roomTitle },
                            roomOwner = it.userNickname?.trim()?.takeIf { nickname -> nickname.isNotBlank() }
                                ?: it.storyCreatorUserNickname?.trim()?.takeIf { nickname ->
                                    nickname.isNotBlank()
                                } ?: it.userId?.toString() ?: s.roomOwner,
                                roomDescriptionText = it.remark?.trim().orEmpty()
                                    .ifBlank { s.roomDescriptionText },
                            storyName = it.storyName?.trim().orEmpty(),
                            storyRemarkText = it.storyRemark?.trim().orEmpty()
                                .ifBlank { s.storyRemarkText },
                            storyDate = formatYearMonth(it.storyPublishTime).ifBlank { s.storyDate },
                            coverUrl = it.cover?.trim()?.takeIf { url -> url.isNotBlank() }
                                ?: it.storyCover?.trim()?.takeIf { url -> url.isNotBlank() }
                                ?: s.coverUrl,
                            storyTagsText = it.storyTags.orEmpty()
                                .map { tag -> tag.trim() }
                                .filter { tag -> tag.isNotBlank() }
                                .joinToString(" · ")
                                .ifBlank { s.storyTagsText },
                            wordCount = it.characters?.let { count -> formatCount(count.toLong()) }
                                ?: s.wordCount,
                            chapterTotal = it.chapters?.toString() ?: s.chapterTotal,
                            coCreatorCount = it.memberCount?.toString() ?: s.coCreatorCount,
                            roleItems = it.roleList.orEmpty().mapIndexed { index, role ->
                                RoleArchiveItem(
                                    id = role.id?.toString() ?: "role_$index",
                                    name = role.name?.trim().orEmpty().ifBlank { "未命名角色" },
                                    image = role.image?.trim().orEmpty(),
                                    description = role.presume?.trim().orEmpty()
                                        .ifBlank { "暂无角色设定" }
                                )
                            },
                                listState = ListState.RefreshState.RefreshNoMore,
                                bottomAction = buildBottomAction(it.userStatus, it.memberCount, it.maxMember),
                                    heats = it.heats ?: s.heats,
                                    memberNamesText = it.memberList
                                        ?.mapNotNull { member -> member.nickname?.trim()?.takeIf { name -> name.isNotBlank() } }
                                        ?.joinToString(" / ")
                                        .orEmpty(),
                                exposureRemainingSeconds = it.exposureRemainingSeconds ?: 0L,
                                hotRemainingSeconds = it.hotRemainingSeconds ?: 0L,
                                heatAvatar = it.heatAvatar?.trim().orEmpty(),
                                top3SurpriseRank = it.top3SurpriseRank.orEmpty(),
                                rankListText = "灵感小组：${it.memberCount ?: 0L}/${it.maxMember ?: 0L}",
                                members =  it.memberList
                                    ?.mapIndexed { index, info ->
                                        CoCreateMemberItem(
                                            userId = info.userId?.toString() ?: "member_$index",
                                            name = info.nickname?.trim().orEmpty().ifBlank { "共创者" },
                                            avatarUrl = info.avatar?.trim().orEmpty(),
                                            defaultAvatar = R.drawable.ic_default_head,
                                            isHost = (info.memberRole == 0L) || (selectedTaskId != null && info.userId == selectedTaskId)
                                        )
                                    }
                                    .orEmpty(),
                                // Keep the known online count when there is one, else count the filtered members.
                                onlineCount = s.onlineMembers.size.toLong().takeIf { count -> count > 0L }
                                    ?: filteredMapped.size.toLong(),
                                onlineUsers = filteredMapped.filter { item -> !item.userId.startsWith("online_placeholder_") }
                        )
                    }
                    // Runs only when data is non-null and after the new values are already in the
                    // state.
                    reloadRoomDetail()
                    onRoomDetailUpdated()
                }
                // Only ever sets the flag to true here. A later response without it does not reset
                // it.
                if (data?.hasReadEnough == true) {
                    _uiState.update { s ->
                        s.copy(
                            hasReadEnough = true
                        )
                    }
                }
                // Called for every accepted success, with or without data.
                refreshTasks()
            }
            // 失败：标记列表为失败状态
            if (roomDetailApi is ResultWrapper.Failure) {
                // A stale failure is discarded like a stale success, so the current room's list
                // state is untouched and refreshTasks is not called.
                if (pendingRoomId != roomId) {
                    pendingUserIds.clear()
                    return@launch
                }

                // The other state fields keep what the last successful load produced; only the
                // list state changes.
                _uiState.update { s ->
                    s.copy(
                        listState = ListState.RefreshState.RefreshFailed
                    )
                }
                refreshTasks()
            }

        }
    }
}
