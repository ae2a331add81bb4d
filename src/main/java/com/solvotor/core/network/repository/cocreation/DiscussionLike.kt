/*
 * Packs the discussion id and like flag into a DiscussionLikeDto, in that constructor order, and
 * sends it through api.likeDiscussion.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.DiscussionLikeDto
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.discussionLike(discussionId: Long, liked: Boolean): Response<BaseResponse<Any>> =
    api.likeDiscussion(DiscussionLikeDto(discussionId, liked))
