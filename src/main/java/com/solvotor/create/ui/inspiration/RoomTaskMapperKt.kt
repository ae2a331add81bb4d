/*
 * Extension functions map a RoomTaskInfoVo to card text and UI enums, trimming text fields and
 * substituting fixed placeholders when null or blank. describeTaskCard joins describeInitiator
 * with describeCollaborators for display status 2; the resolve functions map numeric codes to
 * TaskRecordStatus and TaskRecordActionType.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.utils.formatTime
import com.solvotor.create.ui.task.TaskRecordActionType
import com.solvotor.create.ui.task.TaskRecordStatus

/**
 * A null or blank id falls back to the hashCode string.
 */
internal fun RoomTaskInfoVo.getIdOrHash(): String =
    id?.toString()?.takeIf { it.isNotBlank() } ?: hashCode().toString()

internal fun RoomTaskInfoVo.getTitleOrDefault(): String {
    // Trimming first means whitespace-only titles also get the placeholder.
    val normalized = title?.trim().orEmpty()
    return normalized.ifBlank { "未命名任务" }
}

internal fun RoomTaskInfoVo.getDescriptionOrDefault(): String {
    val normalized = description?.trim().orEmpty()
    return normalized.ifBlank { "暂无任务描述" }
}

internal fun RoomTaskInfoVo.getSummaryOrDefault(): String {
    val normalized = summaryContent?.trim().orEmpty()
    return normalized.ifBlank { "暂无任务总结" }
}

internal fun RoomTaskInfoVo.describeInitiator(): String {
    // Trigger type 2 is the system, 1 is a user (the initiator)
    val initiator = when (triggerType) {
        2L -> "系统"
        1L -> initiatorInfo?.nickname?.trim().orEmpty().ifBlank { "房主" }
        else -> "任务"
    }
    // A blank formatted time drops the separator and the time.
    val createText = formatTime(createTime)
    return if (createText.isNotBlank()) {
        "发起：$initiator · $createText"
    } else {
        "发起：$initiator"
    }
}

internal fun RoomTaskInfoVo.describeTaskCard(): String {
    val timeLine = describeInitiator()
    // Collaborators are only listed for tasks with display status 2
    val collaboratorLine = if (displayStatus == 2L) describeCollaborators() else null
    return if (collaboratorLine == null) {
        timeLine
    } else {
        "$timeLine\n$collaboratorLine "
    }
}

internal fun RoomTaskInfoVo.describeCollaborators(): String? {
    // Null entries and null or blank nicknames are dropped, so [null, " A "] lists only A.
    val names = participantList.orEmpty()
        .mapNotNull { it?.nickname?.trim() }
        .filter { it.isNotBlank() }
    if (names.isEmpty()) {
        return null
    }
    return "${"共创人："}${names.joinToString("、")}"
}

/**
 * Any other display status, including null, counts as in progress.
 */
internal fun RoomTaskInfoVo.resolveDisplayStatus(): TaskRecordStatus = when (displayStatus) {
    2L -> TaskRecordStatus.COMPLETED
    3L -> TaskRecordStatus.CLOSED
    else -> TaskRecordStatus.IN_PROGRESS
}

// Status 1 can be ended, statuses 4 and 5 can only be viewed
internal fun RoomTaskInfoVo.resolveActionType(): TaskRecordActionType? = when (status) {
    1L -> TaskRecordActionType.END
    // Other statuses, null included, give no action.
    4L,
    5L -> TaskRecordActionType.VIEW
    else -> null
}
