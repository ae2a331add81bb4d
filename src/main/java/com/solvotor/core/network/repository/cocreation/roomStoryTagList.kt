/*
 * Fetches the story tag list as TalrifenStoryTagRespVO items through api.getStoryTags, taking no
 * parameters.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.TalrifenStoryTagRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.roomStoryTagList(): Response<BaseResponse<List<TalrifenStoryTagRespVO>>> =
    api.getStoryTags()
