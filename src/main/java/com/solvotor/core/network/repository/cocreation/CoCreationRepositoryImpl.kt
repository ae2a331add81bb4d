package com.solvotor.core.network.repository.cocreation

import api.ApiService
import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.DynamicLikeDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.RoomDynamicVO
import retrofit2.Response

/**
 * Every method forwards to ApiService and returns the Retrofit Response unchanged, so callers must
 * check the HTTP status and the BaseResponse body themselves.
 */
class CoCreationRepositoryImpl(private val api: ApiService) {

    /**
     * The return type comes from ApiService, and paging arguments are passed through as strings
     * without checks.
     */
    suspend fun discussionParentPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ) = api.discussionParentPage(roomId, parentId, pageNo, pageSize)

    suspend fun discussionReplyPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ) = api.discussionReplyPage(roomId, parentId, pageNo, pageSize)

    /**
     * The same call serves both like and unlike; the liked flag carries the target state.
     */
    suspend fun dynamicLike(dynamicId: Long, liked: Boolean): Response<BaseResponse<Boolean>> {
        val dto = DynamicLikeDto(dynamicId, liked)
        return api.likeDynamic(dto)
    }

    /**
     * The params map goes through unchanged, with no check on its keys here.
     */
    suspend fun editRoomCover(params: Map<String, Any>): Response<BaseResponse<RoomCoverImageVO>> {
        // 调用 Api 接口传递数据
        return api.generateRoomCover(params)
    }

    suspend fun fetchRoomDynamicList(params: Map<String, Any>): Response<BaseResponse<BaseListRespVO<RoomDynamicVO>>> {
        // 调用 Api 接口传递数据
        return api.getDynamicPage(params)
    }

    suspend fun getDynamicCommentParentPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): Response<BaseResponse<BaseListRespVO<DynamicCommentRespVO>>> {
        // 调用 Api 接口传递数据
        return api.getDynamicCommentParentPageRaw(dynamicId, parentId, pageNo, pageSize)
    }

    suspend fun getDynamicCommentReplyPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): Response<BaseResponse<BaseListRespVO<DynamicCommentRespVO>>> {
        // 调用 Api 接口传递数据
        return api.getDynamicCommentReplyPage(dynamicId, parentId, pageNo, pageSize)
    }

    suspend fun getDynamicDetail(id: Long): Response<BaseResponse<RoomDynamicVO>> {
        // 调用 Api 接口传递数据
        return api.getDynamicDetail(id)
    }
}
