/*
 * Requests the story versions for a room through the service from impl.getApiOf() and hands back
 * the raw Retrofit response.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.StoryVersionRespVO
import retrofit2.Response

internal suspend fun storyVersionList(
    impl: CoCreationRepositoryImpl,
    roomId: String
): Response<BaseResponse<BaseListRespVO<StoryVersionRespVO>>> {
    // Only roomId is sent, with no page number or size.
    return impl.getApiOf().getStoryVersionPage(roomId)
}
