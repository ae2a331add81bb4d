/*
 * Sends the scanned jump URL, type and code to userApi().checkCode, always adding the fixed fourth
 * argument "1".
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun UserRepositoryImpl.checkScanQrJumpInfoRequest(
    checkJumpUrl: String, type: Int, code: String
): Response<BaseResponse<Any>> {
    return userApi().checkCode(checkJumpUrl, type, code, "1")
}
