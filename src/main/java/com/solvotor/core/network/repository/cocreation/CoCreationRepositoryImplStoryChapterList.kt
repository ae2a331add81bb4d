/*
 * Fetches one page of chapters for a story in a room by forwarding the identifiers and page number
 * to the service that impl.getApiOf() returns.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.StoryChapterInfoVo
import retrofit2.Response

/**
 * pageNo is passed on as text with no check, and the caller cannot choose the page size.
 */
internal suspend fun storyChapterList(
    impl: CoCreationRepositoryImpl,
    storyId: String,
    roomId: String,
    pageNo: String
): Response<BaseResponse<BaseListRespVO<StoryChapterInfoVo>>> {
    // The fourth API parameter keeps its default value.
    return impl.getApiOf().storyChapterList(storyId, roomId, pageNo, DEFAULT_PAGE_SIZE)
}
