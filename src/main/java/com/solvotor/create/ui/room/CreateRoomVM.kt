/*
 * Drives a create-or-edit room form: the whole form lives in one CreateRoomUiState flow, and
 * one-off outcomes such as failures, navigation and closing go out through a separate event flow.
 * Each user edit passes through validate, which recomputes canSubmit, and submitRoomSave sends
 * only when that flag is set. Story data enters through applyStoryPayload or openRoom. A new room
 * (no roomId) with a story id starts a polled cover-generation job, while an existing room loads
 * its detail from the server. generationJob is the one shared handle for that polling, cancelled
 * when a detail load starts or the view model is cleared.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.utils.formatDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies the RoomStoryApi, and every request below runs in viewModelScope, so pending calls
 * and polling stop when the view model is cleared.
 */
@HiltViewModel
class CreateRoomVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : ViewModel() {

    /**
     * Coroutines here all write through update, which applies each change atomically, so
     * concurrent writes such as AI text, cover polling and detail loading do not drop each other's
     * fields.
     */
    private val _uiState = MutableStateFlow(CreateRoomUiState())
    val uiState: StateFlow<CreateRoomUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an event is delivered only to collectors subscribed at the moment of emit;
     * one emitted while nothing collects is not delivered later.
     */
    private val _eventFlow = MutableSharedFlow<CreateRoomEvent>()
    val eventFlow: SharedFlow<CreateRoomEvent> = _eventFlow.asSharedFlow()

    /**
     * Static list; the tag list actually shown in the form is storyTypeOptions in the UI state,
     * filled by roomStoryTagList.
     */
    val storyTagOptions: List<String> = RoomTopicConstants.TOPIC_TAGS
    /**
     * Expands to [2, 3, 4, 5, 6].
     */
    val memberOptions: List<Int> = (2..6).toList()

    /**
     * Null when no cover poll is running; the job clears it itself on finishing, and roomDetail,
     * startPartyCoverGeneration and onCleared cancel it.
     */
    private var generationJob: Job? = null

    init {
        // Tag options are requested once at creation, so the selector can be filled before the
        // user opens it.
        roomStoryTagList()
    }

    fun onDismiss() = Unit

    /**
     * Both buttons lead to submitRoomSave, so its canSubmit and isSubmitting guards apply to each.
     */
    fun onSaveClick() {
        submitRoomSave()
    }

    fun onConfirmClick() {
        submitRoomSave()
    }

    fun onAiHelperClick() = Unit

    fun onAiHelperPartyNameClick() {
        val st = _uiState.value
        // Ignoring taps during a save or another AI request keeps two coroutines from writing the
        // title at once.
        if (st.isSubmitting || st.isAiWriting) return
        val inputTitle = resolvePartyName(st)
        // Blank only when both the room title and the story description are empty or "--", per
        // resolvePartyName.
        if (inputTitle.isBlank()) {
            viewModelScope.launch {
                _eventFlow.emit(CreateRoomEvent.Failure("请先简单填写派对名称"))
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isAiWriting = true) }
            try {
                when (val res = coCreationRepository.generateRoomWriting(mapOf("title" to inputTitle))) {
                    is ResultWrapper.Success -> {
                        // A blank suggestion leaves the current title untouched; a 25-character
                        // suggestion keeps only its first 18 characters.
                        val title = res.data.title?.trim().orEmpty()
                        if (title.isNotBlank()) {
                            _uiState.update { validate(it.copy(roomTitle = title.take(LIMIT_18))) }
                        }
                    }
                    is ResultWrapper.Failure -> {
                        _eventFlow.emit(CreateRoomEvent.Failure(res.exception.message ?: "AI帮写失败"))
                    }
                    else -> Unit
                }
            } finally {
                // Runs on success, failure and cancellation alike, so the busy flag cannot stay
                // set.
                _uiState.update { it.copy(isAiWriting = false) }
            }
        }
    }

    fun onDisbandRoomClick() {
        val st = _uiState.value
        // Only an existing room can be disbanded; without a roomId the tap does nothing.
        val roomId = st.roomId ?: return
        if (st.isSubmitting) return
        // Uses the same createRoom call as saving, but with status 2 instead of 1 and without
        // a cover.
        val dto = RoomDetailDto(
            remark = st.roomDescription,
            status = 2L,
            id = roomId.toLong(),
            storyId = st.storyId?.toLong() ?: -1L,
            maxMember = st.maxMembers?.toLong(),
            title = st.roomTitle,
            storyTags = st.selectedStoryTypes,
        )
        viewModelScope.launch {
            // isSubmitting also blocks submitRoomSave and further disband taps while this request
            // is in flight.
            _uiState.update { it.copy(isSubmitting = true) }
            when (val res = coCreationRepository.createRoom(dto)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                    _eventFlow.emit(CreateRoomEvent.FinishAfterDisband)
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                    _eventFlow.emit(CreateRoomEvent.Failure(res.exception.message ?: "结束房间创作失败"))
                }
                else -> Unit
            }
        }
    }

    fun onEditCoverClick() {
        val st = _uiState.value
        if (st.isSubmitting || st.isAiWriting) return
        // Checks run in a fixed order: busy, cover still generating, missing title, existing room,
        // known story; the first match decides the single event sent.
        if (st.partyCoverState == PartyCoverState.Loading) {
            viewModelScope.launch {
                _eventFlow.emit(CreateRoomEvent.Failure("派对封面正在生成中，请稍等"))
            }
            return
        }
        val title = resolvePartyName(st)
        // A title is required only for a new room; an existing room may open the cover screen with
        // a blank title.
        if (st.roomId == null && title.isBlank()) {
            viewModelScope.launch {
                _eventFlow.emit(CreateRoomEvent.Failure("请先填写派对名称"))
            }
            return
        }
        if (st.roomId != null) {
            // The current cover becomes a one-element list, and a blank cover gives an empty list.
            val initialUrls = st.partyCoverImageUrl.trim().takeUnless { it.isBlank() }?.let { listOf(it) } ?: emptyList()
            viewModelScope.launch {
                _eventFlow.emit(CreateRoomEvent.OpenRoomCoverImageResult(title, initialUrls))
            }
            return
        }
        val storyId = st.storyId
        // The story id must be positive; null, 0 or a negative id falls through to the failure
        // event.
        if (storyId != null && storyId > 0) {
            viewModelScope.launch {
                _eventFlow.emit(CreateRoomEvent.OpenRoomCoverImageCreate(title, storyId))
            }
            return
        }
        viewModelScope.launch {
            _eventFlow.emit(CreateRoomEvent.Failure("缺少故事信息"))
        }
    }

    fun roomDetail(roomId: Long) {
        // Cancelling first keeps an in-flight cover poll from replacing the cover this load is
        // about to set.
        generationJob?.cancel()
        generationJob = null
        viewModelScope.launch {
            when (val st = coCreationRepository.getRoomDetail(roomId)) {
                is ResultWrapper.Success -> {
                    // A success with null data ends the load silently, leaving the state
                    // unchanged.
                    val detail = st.data ?: return@launch
                    _uiState.update { s ->
                        val types = detail.storyTags ?: emptyList()
                        val next = s.copy(
                            partyCoverImageUrl = detail.cover?.trim().orEmpty().ifBlank { s.partyCoverImageUrl },
                            partyCoverState = if (detail.cover?.trim().orEmpty().isNotBlank()) {
                                PartyCoverState.Ready
                            } else {
                                PartyCoverState.Add
                            },
                            coverImageUrl = detail.storyCover?.trim().orEmpty().ifBlank { s.coverImageUrl },
                            coverTitle = detail.storyName?.trim().orEmpty().ifBlank { s.coverTitle },
                            coverDescription = detail.storyRemark?.trim().orEmpty().ifBlank { s.coverDescription },
                            publishDate = formatPublishDate(detail.storyPublishTime).takeUnless { it == "--" } ?: s.publishDate,
                            roomTitle = detail.title.orEmpty(),
                            roomDescription = detail.remark.orEmpty(),
                            selectedStoryTypes = types,
                            storyType = types.joinToString("、"),
                            maxMembers = detail.maxMember?.toInt(),
                            maxMembersText = detail.maxMember?.let { "最多 ${it.toInt()} 人" } ?: s.maxMembersText,
                            storyId = detail.storyId?.toInt() ?: s.storyId,
                            roomId = detail.id?.toInt()
                        )
                        // The merged state is validated so canSubmit reflects the loaded room at
                        // once.
                        validate(next)
                    }
                }
                is ResultWrapper.Failure -> {
                    _eventFlow.emit(CreateRoomEvent.Failure(st.exception.message ?: "获取房间详情失败"))
                }
                else -> Unit
            }
        }
    }

    fun roomStoryTagList() {
        viewModelScope.launch {
            when (val st = coCreationRepository.getTalrifenStoryTags()) {
                is ResultWrapper.Success -> {
                    // Tags are trimmed, blanks and duplicates dropped, so [" A", "A", null, ""]
                    // becomes ["A"]; an empty result falls back to the built-in topics.
                    val remote = st.data.orEmpty().mapNotNull { it.tag?.trim() }.filter { it.isNotBlank() }.distinct()
                    _uiState.update {
                        it.copy(storyTypeOptions = remote.ifEmpty { RoomTopicConstants.TOPIC_TAGS })
                    }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update {
                        it.copy(storyTypeOptions = RoomTopicConstants.TOPIC_TAGS)
                    }
                }
                else -> Unit
            }
        }
    }

    fun applyStoryPayload(payload: CreateRoomStoryPayload) {
        // With preserveTitle false, the room title the user typed is left as is.
        applyPayload(payload, preserveTitle = false)
        val sid = payload.id ?: uiState.value.storyId
        // Cover generation starts only for a new room, using the payload's id or else the story id
        // already in state.
        if (sid != null && uiState.value.roomId == null) {
            startPartyCoverGeneration(sid)
        }
    }

    fun openRoom(roomId: Int, payload: CreateRoomStoryPayload? = null) {
        if (payload != null) {
            // The payload goes in first so story fields exist before roomDetail merges server
            // data, which wins wherever it is non-blank.
            applyPayload(payload, preserveTitle = false)
        }
        _uiState.update { it.copy(roomId = roomId) }
        roomDetail(roomId.toLong())
    }

    override fun onCleared() {
        // Stops a running cover poll along with the view model's scope.
        generationJob?.cancel()
        generationJob = null
        super.onCleared()
    }

    private fun startPartyCoverGeneration(storyId: Int) {
        generationJob?.cancel()
        generationJob = viewModelScope.launch {
            // Clearing the old cover and showing Loading also makes onEditCoverClick refuse to
            // open the cover screen until polling ends.
            _uiState.update {
                it.copy(partyCoverImageUrl = "", partyCoverState = PartyCoverState.Loading)
            }
            when (val st = coCreationRepository.getRoomCoverImage(mapOf("storyId" to storyId.toLong()))) {
                is ResultWrapper.Success -> {
                    val taskId = st.data.taskId
                    if (taskId != null && taskId > 0) {
                        // Poll the generation task until an image arrives or the deadline passes
                        val deadline = System.currentTimeMillis() + 120_000L
                        // A 120-second deadline with a 5-second pause allows about 24 polls, fewer
                        // when requests are slow; isActive lets cancellation end the loop between
                        // polls.
                        while (isActive && System.currentTimeMillis() < deadline) {
                            when (val pollStatus = coCreationRepository.getRoomCoverImageByType(taskId)) {
                                is ResultWrapper.Success -> {
                                    // The first non-blank URL is used; an empty or missing list
                                    // means the task is not done, so polling continues.
                                    val imageUrl = pollStatus.data.imgUrls?.firstOrNull { it.isNotBlank() }
                                    if (imageUrl != null) {
                                        _uiState.update {
                                            it.copy(partyCoverImageUrl = imageUrl, partyCoverState = PartyCoverState.Ready)
                                        }
                                        // Cleared before the early return, because the final reset
                                        // below is skipped on this path.
                                        generationJob = null
                                        return@launch
                                    }
                                }
                                is ResultWrapper.Failure -> Unit
                                else -> Unit
                            }
                            delay(5_000L)
                        }
                        // On timeout the cover falls back to Add so the user can pick one by hand.
                        _uiState.update {
                            it.copy(partyCoverImageUrl = "", partyCoverState = PartyCoverState.Add)
                        }
                    } else {
                        // A missing or non-positive task id means nothing can be polled.
                        _uiState.update {
                            it.copy(partyCoverImageUrl = "", partyCoverState = PartyCoverState.Add)
                        }
                    }
                }
                else -> {
                    // A failed or other non-success start request also resets the cover to Add.
                    _uiState.update {
                        it.copy(partyCoverImageUrl = "", partyCoverState = PartyCoverState.Add)
                    }
                }
            }
            generationJob = null
        }
    }

    fun onAgreementChange(checked: Boolean) {
        _uiState.update { validate(it.copy(agreementChecked = checked)) }
    }

    fun onRoomTitleChange(value: String) {
        // take caps the stored title at 18 characters, so validate never sees a longer one.
        _uiState.update { validate(it.copy(roomTitle = value.take(LIMIT_18))) }
    }

    fun onRoomDescriptionChange(value: String) {
        // Descriptions are capped at 60 characters the same way.
        _uiState.update { validate(it.copy(roomDescription = value.take(LIMIT_60))) }
    }

    fun onCoverImageChange(url: String) {
        val trimmedUrl = url.trim()
        // A blank URL is ignored and the current cover kept; the cover does not affect canSubmit,
        // so no validate call is needed.
        if (trimmedUrl.isNotBlank()) {
            _uiState.update { it.copy(partyCoverImageUrl = trimmedUrl, partyCoverState = PartyCoverState.Ready) }
        }
    }

    fun onStoryTypesConfirm(types: List<String>) {
        // Input is trimmed, deduplicated and capped at three, so [" a", "a", "b", "c", "d"]
        // becomes ["a", "b", "c"].
        val next = types.map { it.trim() }.filter { it.isNotBlank() }.distinct().take(LIMIT_TAGS)
        _uiState.update { validate(it.copy(selectedStoryTypes = next, storyType = next.joinToString("、"))) }
    }

    fun onMaxMembersConfirm(maxMembers: Int) {
        // The label is built from the same number stored in maxMembers, keeping the two in step.
        _uiState.update { validate(it.copy(maxMembers = maxMembers, maxMembersText = "最多 $maxMembers 人")) }
    }

    fun onStorySelected(roomId: Int) {
        // Same effect as openRoom without a payload: store the id, then load its detail.
        _uiState.update { it.copy(roomId = roomId) }
        roomDetail(roomId.toLong())
    }

    fun submitRoomSave() {
        val st = _uiState.value
        // The state is read once here; the request and the later event choice both use this
        // snapshot.
        if (!st.canSubmit || st.isSubmitting) return
        val dto = RoomDetailDto(
            cover = st.partyCoverImageUrl.ifBlank { null },
            remark = st.roomDescription,
            status = 1L,
            id = st.roomId?.toLong(),
            storyId = st.storyId?.toLong() ?: -1L,
            maxMember = st.maxMembers?.toLong(),
            title = st.roomTitle,
            storyTags = st.selectedStoryTypes,
        )
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true) }
            when (val res = coCreationRepository.createRoom(dto)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                    // The response data is taken as the new room id, falling back to the id
                    // already held.
                    val resolvedRoomId = res.data?.toInt() ?: st.roomId
                    val resolvedStoryId = st.storyId
                    // Editing an existing room closes the screen; a new room navigates to its
                    // detail with the story id or -1.
                    if (st.roomId != null) {
                        _eventFlow.emit(CreateRoomEvent.FinishAfterSetting)
                    } else if (resolvedRoomId != null) {
                        _eventFlow.emit(CreateRoomEvent.NavigateToRoomDetail(resolvedRoomId, resolvedStoryId ?: -1))
                    } else {
                        _eventFlow.emit(CreateRoomEvent.Failure("创建成功但缺少房间信息"))
                    }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                    _eventFlow.emit(CreateRoomEvent.Failure(res.exception.message ?: "创建房间失败"))
                }
                else -> Unit
            }
        }
    }

    /**
     * canSubmit needs a trimmed title of 1 to 18 characters, a trimmed description of 1 to 60, 1
     * to 3 tags and a member count; a title of only spaces trims to length 0 and fails.
     */
    private fun validate(state: CreateRoomUiState): CreateRoomUiState {
        val title = state.roomTitle.trim()
        val des = state.roomDescription.trim()
        val tags = state.selectedStoryTypes.size
        return state.copy(
            canSubmit = title.length in 1..<(LIMIT_18 + 1) && des.length in 1..<(LIMIT_60 + 1) && tags in 1..<(LIMIT_TAGS + 1) && state.maxMembers != null
        )
    }

    // Room title if set, otherwise the story description (unless it is the "--" placeholder)
    private fun resolvePartyName(state: CreateRoomUiState): String {
        val title = state.roomTitle.trim()
        if (title.isBlank()) {
            val description = state.coverDescription.trim()
            return description.takeUnless { it.isBlank() || it == "--" }.orEmpty()
        }
        return title
    }

    private fun formatPublishDate(raw: String?): String {
        // A blank value gives the "--" placeholder, which callers treat as keep the old date.
        val value = raw?.trim().orEmpty()
        if (value.isBlank()) return "--"
        // A purely numeric value is read as a timestamp and formatted as year and month.
        value.toLongOrNull()?.let { timestamp ->
            return formatDate(timestamp, "yyyy年MM月")
        }
        // Other text drops anything after the first space and splits on "-", so "YYYY-MM-DD hh:mm"
        // becomes "YYYY年MM月"; text with no "-" is returned unchanged.
        val cleaned = value.split(" ").firstOrNull().orEmpty()
        val parts = cleaned.split("-")
        return if (parts.size >= 2) {
            "${parts[0]}年${parts[1]}月"
        } else {
            value
        }
    }

    private fun applyPayload(payload: CreateRoomStoryPayload, preserveTitle: Boolean) {
        // Each incoming field replaces the current one only when non-blank or non-null.
        _uiState.update { current ->
            val incomingTitle = payload.title.trim()
            val next = current.copy(
                storyId = payload.id ?: current.storyId,
                storySourceType = payload.sourceType ?: current.storySourceType,
                coverImageUrl = payload.imageUrl.trim().ifBlank { current.coverImageUrl },
                coverTitle = incomingTitle.ifBlank { current.coverTitle },
                coverDescription = payload.description.trim().ifBlank { current.coverDescription },
                publishDate = formatPublishDate(payload.date).takeUnless { it == "--" } ?: current.publishDate,
                roomTitle = if (preserveTitle && current.roomTitle.isBlank()) incomingTitle.ifBlank { current.roomTitle } else current.roomTitle
            )
            validate(next)
        }
    }

    companion object {
        /**
         * These limits are shared by input truncation, the AI title and validate, so changing one
         * value changes all three.
         */
        private const val LIMIT_18 = 18
        private const val LIMIT_60 = 60
        private const val LIMIT_TAGS = 3
    }
}
