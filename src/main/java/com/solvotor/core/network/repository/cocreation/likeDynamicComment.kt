/*
 * Wraps a comment ID and the wanted like state in a DynamicCommentLikeDto and sends it through the
 * api.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.DynamicCommentLikeDto
import retrofit2.Response

/**
 * 设置动态评论的点赞状态
 */

suspend fun CoCreationRepositoryImpl.likeDynamicComment(
    commentId: Long,
    liked: Boolean
): Response<BaseResponse<Any>> {
    // Passing false sends the unlike state in the same DTO, and the response body is typed as Any.
    return api.likeDynamicComment(DynamicCommentLikeDto(commentId, liked))
}
