/*
 * Wraps the agent code in a BindAgentCode body and returns the raw Retrofit response from
 * userApi().bindAgent.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.request.BindAgentCode
import retrofit2.Response

suspend fun UserRepositoryImpl.bindAgentRequest(agentCode: String): Response<BaseResponse<Any>> {
    return userApi().bindAgent(BindAgentCode(agentCode))
}
