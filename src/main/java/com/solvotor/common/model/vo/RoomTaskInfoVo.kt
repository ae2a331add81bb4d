/*
 * Holds one room task's details, including its initiator and participant list; every field is
 * nullable and defaults to null, so any value missing from the data stays null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its properties, which any mapping
 * by property name relies on.
 */
@Keep
data class RoomTaskInfoVo(
    val createTime: String? = null,
    val description: String? = null,
    val displayStatus: Long? = null,
    val status: Long? = null,
    val endTime: String? = null,
    val id: Long? = null,
    val initiatorInfo: InitiatorInfo? = null,
    val participantList: List<ParticipantInfo?>? = null,
    val roomId: Long? = null,
    val startTime: String? = null,
    val summaryContent: String? = null,
    val summaryGeneratedTime: String? = null,
    val title: String? = null,
    val triggerType: Long? = null,
    val userId: Long? = null,
)
