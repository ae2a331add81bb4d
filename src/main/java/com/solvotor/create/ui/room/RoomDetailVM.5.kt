/*
 * Holds the UI state of a room detail screen in a StateFlow and turns raw chat messages, time
 * strings and task fields into display-ready values. Loading is done by coroutine jobs launched in
 * viewModelScope, and each job is tracked in a field so that cancelAllJobs can stop it. Every
 * loader reads the current roomId, and none runs while it is null. Story-content results are
 * written to uiState only if roomId still matches the room that was requested. Callbacks queued
 * through addOnFinished wait until runFinishedCallbacks runs them, or until cancelAllJobs drops
 * them.
 */
package com.solvotor.create.ui.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RoomDetailVM
@Inject
constructor(
    private val repository: RoomStoryApi,
    private val dataSource: UserService,
) : ViewModel() {
  companion object {
    private const val DEBOUNCE_MILLIS = 1500L
  }

  // Only this class writes the state; observers read it through the read-only uiStateFlow.
  private val uiState = MutableStateFlow(RoomDetailUiState())
  val uiStateFlow: StateFlow<RoomDetailUiState> = uiState.asStateFlow()
  // Callbacks queued by addOnFinished. runFinishedCallbacks runs and then removes them, and
  // cancelAllJobs discards them without running them.
  private val pendingActions = mutableListOf<() -> Unit>()
  private var roomId: Long? = null
  private var pendingRoomId: Long? = null
  private var loadJob: Job? = null
  private var detailJobId: Long? = null
  private var refreshJob: Job? = null
  private var lastRefreshMillis: Long? = null
  private var cooperatorJob: Job? = null
  private var cooperatorJobId: Long? = null
  private var countdownJob: Job? = null
  private var chapterJob: Job? = null
  // Room id of the last story-content request, used by ensureStoryContentLoaded to skip or merge
  // repeated calls for the same room.
  private var refreshRequestId: Long? = null

  fun buildTaskSummaryMessage(
    message: QKMessage,
    contentMessage: QKContenMessage?,
  ): MainChatMessageItem {
    val target = contentMessage?.toTarget()
    // A task id of zero or below is treated as missing and becomes null.
    val taskId = target?.taskId?.takeIf { it > 0L }
    // The summary text falls back in order: the target's own summary, then the message's display
    // content unless it is blank or the generic placeholder, then a fixed default.
    val summary =
        target?.summaryContent?.takeIf { it.isNotBlank() }
            ?: contentMessage?.resolveDisplayContent()?.takeIf {
              it.isNotBlank() && it != "[消息]"
            }
            ?: "暂无任务总结"
    val cooperators =
        (target?.cooperators ?: emptyList()).mapIndexed { index, cooperator ->
          val key = cooperator.userId?.toString() ?: "cooperator_$index"
          val nickname = cooperator.nickname?.trim().orEmpty().ifBlank { "共创者" }
          val avatar = cooperator.avatar?.trim().orEmpty()
          CooperatorItem(key, nickname, avatar, com.solvotor.resource.R.drawable.ic_default_head)
        }
    val messageId = buildMessageId(message)
    val timeText = formatTime(message.sentTime)
    val sentTime = message.sentTime
    // Falls back to the room's current task title, then to a generic label.
    val title =
        target?.taskTitle?.takeIf { it.isNotBlank() }
            ?: uiState.value.taskTitle.takeIf { it.isNotBlank() && it != "--" }
            ?: "任务总结"
    return MainChatMessageItem(
        id = messageId,
        avatarRes = com.solvotor.resource.R.drawable.ic_default_head,
        senderName = "系统消息",
        timeText = timeText,
        sentTimeMillis = sentTime,
        content = summary,
        type = MainChatMessageType.TASK_SUMMARY,
        taskId = taskId,
        taskTitle = title,
        cooperators = cooperators,
    )
  }

  // Returns null for blank content or JSON that fails to parse, so callers never see a parse
  // exception.
  fun parseContentMessage(message: QKMessage): QKContenMessage? {
    val raw = message.content?.content?.trim().orEmpty()
    if (raw.isBlank()) return null
    return try {
      GsonUtils.fromJson(raw, QKContenMessage::class.java)
    } catch (_: Exception) {
      null
    }
  }

  fun buildStartLabel(
    taskType: Long?,
    taskSponsor: String,
    hostNickname: String,
    ownerNickname: String,
  ): String {
    // Task type 2 and task type 1 each get their own fixed label. Type 1 also includes the host
    // name. Any other value, null included, gets a generic label.
    val base =
        when (taskType) {
          2L -> "系统发起"
          1L -> {
            val name =
                hostNickname.trim().removePrefix("@").trim().takeUnless {
                  it.isBlank() || it == "--"
                }
            if (name.isNullOrBlank()) "房主发起" else "${name}发起"
          }
          else -> "任务发起"
        }
    val sponsor = normalizeLabel(taskSponsor)
    // The normalized sponsor is appended after a middle dot only when it is not blank.
    val label = if (sponsor.isBlank()) base else "$base · $sponsor"
    return label.ifBlank { ownerNickname }
  }

  fun parseTimeMillis(value: String?): Long? {
    val raw = value?.trim().orEmpty()
    if (raw.isBlank()) return null
    // Numbers of up to 10 digits are read as seconds and longer ones as milliseconds, so
    // "1700000000" gives 1700000000000. Zero or a negative number returns null.
    raw.toLongOrNull()?.let { numeric ->
      if (numeric <= 0) return null
      // Values of up to 10 digits are epoch seconds.
      return if (raw.length <= 10) numeric * 1000 else numeric
    }
    // The ISO "T" separator becomes a space and everything from the first dot is dropped. This
    // removes fractional seconds so the result fits the patterns below.
    val sanitized = raw.replace('T', ' ').substringBefore(".").trim()
    val patterns =
        listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
        )
    // The patterns go from most to least precise. SimpleDateFormat.parse can succeed on just a
    // prefix of the text, so a date-only pattern tried first would silently drop the time. Parsing
    // uses the default locale and time zone.
    for (pattern in patterns) {
      val millis =
          runCatching {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(sanitized)?.time
              }
              .getOrNull()
      if (millis != null) return millis
    }
    return null
  }

  // Stops the tracked jobs and clears their bookkeeping, so the next load starts fresh rather than
  // looking like a duplicate.
  fun cancelAllJobs() {
    loadJob?.cancel()
    loadJob = null
    detailJobId = null
    pendingActions.clear()
    refreshJob?.cancel()
    refreshJob = null
    lastRefreshMillis = null
    cooperatorJob?.cancel()
    cooperatorJob = null
    cooperatorJobId = null
    countdownJob?.cancel()
    countdownJob = null
  }

  // Re-renders the time text from sentTimeMillis. Items with a time of zero or less keep their
  // existing text.
  fun formatMessageTimes(items: List<MainChatMessageItem>):
      List<MainChatMessageItem> {
    return items.map { item ->
      if (item.sentTimeMillis > 0) {
        item.copy(timeText = formatTime(item.sentTimeMillis))
      } else {
        item
      }
    }
  }

  fun resetUiState() {
    uiState.update { it.copy(isKenReferenceSprouted = false) }
  }

  // Does nothing until a room id is known.
  fun retryRoomLoad() {
    roomId?.let {
      refreshWithDefaults(it)
      loadPromotionRecords()
    }
  }

  // The list is copied and cleared before anything runs. Callbacks registered during this run
  // therefore wait for the next run, and the loop never changes the list it is iterating. A
  // failing callback is logged and does not stop the ones after it.
  fun runFinishedCallbacks() {
    val actions = pendingActions.toList()
    pendingActions.clear()
    actions.forEach { action ->
      runCatching { action() }
          .onFailure { error ->
            AppLogger.error(
                "RoomDetailVM",
                "roomDetail onFinished callback failed: ${error.message}",
            )
          }
    }
  }

  fun refreshStoryContent() {
    val id = roomId ?: return
    loadRoomTaskOngoing(id)
  }

  fun addOnFinished(action: () -> Unit) {
    pendingActions.add(action)
  }

  fun refreshRoomAll() {
    val id = roomId ?: return
    refreshWithDefaults(id)
    loadRoomTaskOngoing(id)
    refreshContributions()
  }

  // Skips the request when this room's roles or chapters are already loaded.
  fun ensureStoryContentLoaded() {
    val id = roomId ?: return
    if (refreshRequestId == id &&
        (uiState.value.listReferenceRoles.isNotEmpty() ||
            uiState.value.listReferenceChapters.isNotEmpty())) {
      return
    }
    // A request already in flight for the same room is reused rather than restarted.
    if (countdownJob?.isActive == true && refreshRequestId == id) {
      AppLogger.debug(
          "RoomDetailVM",
          "ensureRoomStoryContentLoaded coalesced: roomId=$id",
      )
      return
    }
    // Recorded before launching so repeated calls can merge with this request. If the request
    // fails, the lists stay empty, so a later call loads again.
    refreshRequestId = id
    // Cancels any earlier request, such as one for a room that was shown before.
    countdownJob?.cancel()
    countdownJob =
        viewModelScope.launch {
          val response = repository.getTalrifenStoryContent(id)
          val f =
              when (response) {
                is ResultWrapper.Success -> {
                  // Ignore results for a room that is no longer shown.
                  if (roomId == id) {
                    val refs =
                        response.data
                            ?.roles
                            ?.mapNotNull { role ->
                              val roleId = role.id ?: return@mapNotNull null
                              val name = role.name?.trim().orEmpty()
                              if (name.isBlank()) return@mapNotNull null
                              ReferenceRoleItem(
                                  id = roleId,
                                  name = name,
                                  imageUrl = role.image?.trim().orEmpty(),
                              )
                            } ?: emptyList()
                    val chapterRefs = response.data?.chapters ?: emptyList()
                    // Chapters are sorted by chapterNum before filtering, and null numbers sort
                    // first. A chapter whose number is null shows an empty number string.
                    val sortedChapters = chapterRefs.sortedBy { it.chapterNum }
                    val chapters =
                        sortedChapters
                            .mapNotNull { chapter ->
                              val chapterId = chapter.id ?: return@mapNotNull null
                              val name = chapter.name?.trim().orEmpty()
                              if (name.isBlank()) return@mapNotNull null
                              ReferenceChapterItem(
                                  id = chapterId,
                                  name = name,
                                  chapterNum = chapter.chapterNum?.toString().orEmpty(),
                              )
                            }
                    uiState.update { current ->
                      current.copy(
                          listReferenceRoles = refs,
                          listReferenceChapters = chapters,
                          chapterTotal =
                              if (current.chapterTotal == "--") chapters.size.toString()
                              else current.chapterTotal,
                      )
                    }
                  }
                  Unit
                }
                is ResultWrapper.Failure -> {
                  Unit
                }
              }
          f
        }
  }
}
