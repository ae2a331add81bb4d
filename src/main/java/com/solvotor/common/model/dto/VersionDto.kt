/*
 * Pairs a room id with a required Long versionNum; neither field has a default.
 */
package com.solvotor.common.model.dto

data class VersionDto(
    /**
     * 房间id
     */
    val roomId: Long,

    val versionNum: Long
)
