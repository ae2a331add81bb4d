/*
 * Fetches the custom voice list through the repository's API.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

/**
 * 获取自定义音色列表
 */
internal suspend fun fetchCustomVoiceListResult(repository: PublishRepositoryImpl): Response<BaseResponse<Map<String, Any>>> {
    // The payload is an untyped string-keyed map, which is not parsed here.
    return repository.accessApi().fetchCustomVoiceList()
}
