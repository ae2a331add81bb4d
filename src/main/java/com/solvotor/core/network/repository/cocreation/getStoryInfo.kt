/*
 * Fetches story details by passing the story ID to the api's getStory call.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryInfoRespVO
import retrofit2.Response

/**
 * 根据故事ID获取故事详情
 */

suspend fun CoCreationRepositoryImpl.getStoryInfo(
    id: Long
): Response<BaseResponse<StoryInfoRespVO>> {
    // The Response is returned unchecked.
    return api.getStory(id)
}
