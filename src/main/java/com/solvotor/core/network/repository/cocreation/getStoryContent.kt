/*
 * Maps a chapter ID onto the api's story chapter content call.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.StoryContentRespVO
import retrofit2.Response

/**
 * 根据章节ID获取故事章节内容
 */

suspend fun CoCreationRepositoryImpl.getStoryContent(
    chapterId: Long
): Response<BaseResponse<StoryContentRespVO>> {
    // Returns the Retrofit Response as is, so the HTTP status is left for the caller.
    return api.getStoryChapterContent(chapterId)
}
