/*
 * Sends the RoleHelpWriteDto straight to accessApi and returns the Retrofit Response as received,
 * leaving unsuccessful responses to the caller.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoleHelpWriteDto
import com.solvotor.common.model.vo.RoleHelpWriteVO
import retrofit2.Response

suspend fun PublishRepositoryImpl.roleAiHelpWriteCall(params: RoleHelpWriteDto): Response<BaseResponse<RoleHelpWriteVO>> {
    return accessApi.roleAiHelpWrite(params)
}
