/*
 * Fetches the detail of one story by id through the repository's API accessor.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryItem
import retrofit2.Response

/**
 * 获取故事详情
 * @param id  故事id
 */
internal suspend fun fetchStoryDetailResult(repository: PublishRepositoryImpl, id: Int): Response<BaseResponse<StoryItem>> {
    // The response is returned as it is, without status checks.
    return repository.accessApi().fetchStoryDetail(id)
}
