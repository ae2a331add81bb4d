/*
 * Manages the version history screen for one room's story: it loads the room's versions into
 * display rows, drives a recover-confirmation flow, and fetches chapter text for a detail dialog.
 * All state lives in one StateFlow of VersionUiState, and every method updates it through copy.
 * Recovery depends on call order. loadVersions must first set roomId, then selectChapter must
 * store a pending version number, and only then can onConfirmRecoverClick submit. A successful
 * recovery reloads the list.
 */
package com.solvotor.create.ui.version

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import app.carousel.BasUiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.VersionDto
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VersionVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : ViewModel() {

    private val _uiState = MutableStateFlow(VersionUiState())
    val uiState: StateFlow<VersionUiState> = _uiState.asStateFlow()

    /**
     * Parsed from the text passed to loadVersions. A non-numeric value leaves it null, so recovery
     * returns early, while the list request still goes out with the raw text.
     */
    private var roomId: Long? = null

    fun loadVersions(roomIdText: String?) {
        val roomIdValue = roomIdText?.trim().orEmpty()
        if (roomIdValue.isBlank()) return
        roomId = roomIdValue.toLongOrNull()
        viewModelScope.launch {
            // The loading state is shown only when no rows are held yet, so a reload after
            // recovery keeps the current list on screen instead of flashing a spinner.
            if (_uiState.value.versions.isEmpty()) {
                _uiState.update { it.copy(isLoading = true, errorMessage = null, basUiState = BasUiState.Loading) }
            }
            val result = coCreationRepository.getStoryVersionPage(roomIdValue)
            if (result is ResultWrapper.Success) {
                val sourceList = result.data?.list.orEmpty()
                // Missing version numbers count as Long.MIN_VALUE so they never win the max. If
                // every number is missing, the max is Long.MIN_VALUE, no derived number equals it,
                // and no row is marked latest.
                val latestVersionNum = sourceList.maxOfOrNull { it.versionNum ?: Long.MIN_VALUE }
                // Rows without a version number fall back to their position from the end. With
                // three such items, they get 3, 2 and 1. Numbers are zero-padded to two digits, so
                // 7 shows as "07" and 12 stays "12".
                val mapped = sourceList.mapIndexed { index, item ->
                    val versionNum = item.versionNum ?: (sourceList.size - index).toLong()
                    val safeTaskId = item.taskId ?: versionNum
                    val safeCreateTime = item.createTime.orEmpty()
                    VersionItemUi(
                        id = "${safeTaskId}_${safeCreateTime}",
                        versionNumber = "${versionNum.toString().padStart(2, '0')}",
                        versionNum = versionNum,
                        dateText = formatVersionLabel(item.createTime),
                        description = item.taskTitle?.trim().orEmpty().ifBlank { "暂无版本说明" },
                        chapterId = item.chapterId,
                        detailContent = item.taskTitle?.trim().orEmpty().ifBlank { "暂无版本详情" },
                        coCreatorAvatars = item.participantList.orEmpty()
                            .mapNotNull { participant -> participant.avatar?.trim()?.takeIf { it.isNotEmpty() } },
                        isLatest = latestVersionNum != null && versionNum == latestVersionNum
                    )
                }
                _uiState.update {
                    it.copy(
                        versions = mapped,
                        isLoading = false,
                        errorMessage = null,
                        basUiState = if (mapped.isEmpty()) BasUiState.EmptyState() else BasUiState.DefaultBasUiState
                    )
                }
            }
            // On failure the previously loaded rows are kept; only the flags and the message
            // change.
            if (result is ResultWrapper.Failure) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = result.exception.message,
                        basUiState = BasUiState.EmptyState("暂无版本数据～")
                    )
                }
            }
        }
    }

    fun onConfirmRecoverClick() {
        val currentRoomId = roomId ?: return
        val pendingVersion = _uiState.value.pendingRecoverVersionNum ?: return
        // The submitting flag is set synchronously before launching, so repeated taps are dropped
        // while a request is in flight.
        if (_uiState.value.isRecoverSubmitting) return
        _uiState.update { it.copy(isRecoverSubmitting = true) }
        viewModelScope.launch {
            val result = coCreationRepository.reportVersion(VersionDto(
                roomId = currentRoomId,
                versionNum = pendingVersion
            ))
            if (result is ResultWrapper.Success) {
                _uiState.update { it.copy(showRecoverConfirmDialog = false, pendingRecoverVersionNum = null, isRecoverSubmitting = false) }
                ToastUtils.showToast("恢复成功", 3)
                // After a successful recovery the dialog is already closed. The list then reloads
                // quietly because rows are already present.
                loadVersions(currentRoomId.toString())
            }
            if (result is ResultWrapper.Failure) {
                // The dialog and pending version are left in place so the user can retry.
                _uiState.update { it.copy(isRecoverSubmitting = false) }
                ToastUtils.showToast(result.exception.message ?: "恢复版本失败", 3)
            }
        }
    }

    /**
     * Closes the chapter detail dialog and clears its content and state.
     */
    fun resetSearch() {
        _uiState.update {
            it.copy(
                showDetailDialog = false,
                detailContent = "",
                detailViewState = BasUiState.DefaultBasUiState
            )
        }
    }

    /**
     * Only dismisses the recover dialog and drops the pending version. It leaves errorMessage
     * untouched.
     */
    fun clearError() {
        _uiState.update { it.copy(showRecoverConfirmDialog = false, pendingRecoverVersionNum = null) }
    }

    /**
     * Produces a "MM/dd" label. A numeric value is treated as an epoch time and formatted in the
     * device's default zone and locale. Otherwise the text before the first space is split on
     * dashes, and the second and third segments are used. Anything else is returned trimmed.
     */
    private fun formatVersionLabel(value: String?): String {
        val raw = value?.trim().orEmpty()
        if (raw.isBlank()) return "--/--"
        val millis = raw.toLongOrNull()
        if (millis != null) {
            // Numeric values below 10^10 are seconds, not milliseconds.
            val ts = if (millis < 10_000_000_000L) millis * 1000L else millis
            val month = SimpleDateFormat("MM", Locale.getDefault()).format(Date(ts))
            val day = SimpleDateFormat("dd", Locale.getDefault()).format(Date(ts))
            return "$month/$day"
        }
        val datePart = raw.split(" ").firstOrNull().orEmpty()
        val dateSegments = datePart.split("-")
        // Text such as "Y-M-D hh:mm" yields "M/D". Fewer than three dash segments fall through to
        // the raw text.
        if (dateSegments.size >= 3) {
            return "${dateSegments[1]}/${dateSegments[2]}"
        }
        return raw
    }

    /**
     * Stores a version number (not a chapter) as the recovery target and opens the confirmation
     * dialog.
     */
    fun selectChapter(value: Long) {
        _uiState.update { it.copy(showRecoverConfirmDialog = true, pendingRecoverVersionNum = value) }
    }

    fun onViewDetailClick(chapterId: Long?) {
        // Missing or non-positive ids show the empty state right away without a request.
        if (chapterId == null || chapterId <= 0L) {
            _uiState.update {
                it.copy(
                    showDetailDialog = true,
                    detailContent = "",
                    detailViewState = BasUiState.EmptyState("暂无章节内容～")
                )
            }
            return
        }
        _uiState.update {
            it.copy(
                showDetailDialog = true,
                detailContent = "",
                detailViewState = BasUiState.Loading
            )
        }
        // The dialog already shows Loading before the request starts. The outcome replaces only
        // the content and view state, so the dialog stays open on failure.
        viewModelScope.launch {
            val result = coCreationRepository.getStoryContent(chapterId)
            if (result is ResultWrapper.Success) {
                val content = result.data?.content?.trim().orEmpty()
                _uiState.update {
                    it.copy(
                        detailContent = content,
                        detailViewState = if (content.isBlank()) BasUiState.EmptyState("暂无章节内容～") else BasUiState.DefaultBasUiState
                    )
                }
            }
            if (result is ResultWrapper.Failure) {
                _uiState.update {
                    it.copy(
                        detailContent = "",
                        detailViewState = BasUiState.Error(result.exception.message ?: "加载失败")
                    )
                }
            }
        }
    }

}
