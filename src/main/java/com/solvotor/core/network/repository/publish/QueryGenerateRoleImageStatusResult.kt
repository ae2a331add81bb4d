/*
 * Queries role image generation with a parameter map and gets a plain String payload back.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

/**
 * 按请求参数查询角色图片生成
 * @param params 请求参数
 */
internal suspend fun queryGenerateRoleImageStatusResult(repository: PublishRepositoryImpl, params: Map<String, Int>): Response<BaseResponse<String>> {
    // This is backed by the API's queryGenerateRoleResult call.
    return repository.accessApi().queryGenerateRoleResult(params)
}
