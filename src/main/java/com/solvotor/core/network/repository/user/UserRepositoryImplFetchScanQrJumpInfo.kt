/*
 * Passes type and agentCode to the scan-jump endpoint unchanged; the payload is untyped, so
 * callers must cast it.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchScanQrJumpInfoResponse(
    type: Int,
    agentCode: String,
): Response<BaseResponse<Any?>> {
    return apiLazy.value.fetchScanJumpInfo(type, agentCode)
}
