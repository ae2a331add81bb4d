/*
 * Packs a room id and a read duration into a RecordReadTimeReqVO and sends that single request
 * body through the api.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RecordReadTimeRespVO
import com.solvotor.common.model.vo.request.RecordReadTimeReqVO
import retrofit2.Response

/**
 * Both parameters are Long, so the named arguments in the request constructor keep them from being
 * swapped.
 */
suspend fun CoCreationRepositoryImpl.recordReadTime(
    roomId: Long,
    readDurationSeconds: Long
): Response<BaseResponse<RecordReadTimeRespVO>> =
    api.recordReadTime(
        RecordReadTimeReqVO(
            roomId = roomId,
            readDurationSeconds = readDurationSeconds
        )
    )
