/*
 * Implements CoCreationRepository as a thin layer over TalrifenApi. Each method switches to
 * Dispatchers.IO, calls one API endpoint with its arguments unchanged, and lets
 * NetworkCall.executeWithBaseResponse turn the response into a ResultWrapper. All methods share
 * the lazily built api instance, so whichever method runs first triggers createApi. The calls need
 * no particular order and keep no state besides that instance.
 */
package com.solvotor.core.network.repository.cocreation

import app.talrifen.api.TalrifenApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.OrderCreateDto
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomMemberRemoveDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.OrderCreateRespVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.RoomRewardDetailRespVO
import com.solvotor.common.model.vo.RoomTaskVoteInfoVo
import com.solvotor.common.model.vo.StoryInfoRespVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.CoCreationRepository

class CoCreationRepositoryImpl : CoCreationRepository {

    @JvmField
    val api: Lazy<TalrifenApi> = lazy { createApi() }

    override suspend fun roomSave(body: RoomDetailDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            // The endpoint is invoked inside the lambda, so executeWithBaseResponse decides how
            // its response becomes the returned ResultWrapper.
            NetworkCall.executeWithBaseResponse {
                api.value.roomSave(body)
            }
        }
    }

    override suspend fun roomMemberRemove(body: RoomMemberRemoveDto): ResultWrapper<Any?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.roomMemberRemove(body)
            }
        }
    }

    override suspend fun completeOrder(orderNo: String): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.completeOrder(orderNo)
            }
        }
    }

    override suspend fun getStoryInfo(id: Long): ResultWrapper<StoryInfoRespVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.getStoryInfo(id)
            }
        }
    }

    override suspend fun roomTaskVoteInfo(taskId: Long): ResultWrapper<RoomTaskVoteInfoVo> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.roomTaskVoteInfo(taskId)
            }
        }
    }

    override suspend fun createRoomCover(params: Map<String, Long?>): ResultWrapper<RoomCoverImageVO> {
        return withContext(Dispatchers.IO) {
            val result = NetworkCall.executeWithBaseResponse {
                api.value.createRoomCover(params)
            }
            // Only this method passes the result through toNonNull, which lets it return
            // ResultWrapper<RoomCoverImageVO> where the others keep the payload type that
            // executeWithBaseResponse infers.
            result.toNonNull()
        }
    }

    override suspend fun discussionParentPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DiscussionRespVO>?> {
        // Paging values arrive as strings and are forwarded unparsed, so any checking of pageNo
        // and pageSize is left to the API.
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.discussionParentPage(roomId, parentId, pageNo, pageSize)
            }
        }
    }

    override suspend fun createOrder(body: OrderCreateDto): ResultWrapper<OrderCreateRespVO?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.createOrder(body)
            }
        }
    }

    override suspend fun getRoomRewardDetail(
        roomId: Long,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<RoomRewardDetailRespVO?> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.value.getRoomRewardDetail(roomId, pageNo, pageSize)
            }
        }
    }

}
