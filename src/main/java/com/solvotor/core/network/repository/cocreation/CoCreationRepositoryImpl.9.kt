/*
 * Exposes the room and story endpoints of RoomStoryApi by forwarding each call to a lazily built
 * service object. Every method switches to Dispatchers.IO, runs the service call inside
 * NetworkCall.executeWithBaseResponse and returns the ResultWrapper it produces, so callers
 * suspend rather than block. The lazy service is the only state the methods share, and they need
 * no particular call order.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.PostDynamicDto
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomTaskVoteDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MyRoomPageItemVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoCreationRepositoryImpl : RoomStoryApi {
    /**
     * Built by createApi on first access; Kotlin's default lazy is synchronized, so concurrent
     * first calls still create only one instance.
     */
    private val api by lazy { createApi() }

    override suspend fun roomDetail(id: Long): ResultWrapper<RoomDetailDto> {
        // The caller's coroutine suspends here until the request finishes on an IO thread, which
        // keeps blocking network work off the caller's thread.
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.getRoomDetail(id) }
        }
    }

    override suspend fun roomMyPageNew(pageNo: String): ResultWrapper<BaseListRespVO<MyRoomPageItemVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.getMyRoomPage(pageNo) }
        }
    }

    override suspend fun deleteDynamicComment(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.deleteDynamicComment(id) }
        }
    }

    override suspend fun roomRecommendList(pageNo: String): ResultWrapper<BaseListRespVO<UserCoCreateInfoRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.getUserCoCreateList(pageNo) }
        }
    }

    override suspend fun postDynamic(body: PostDynamicDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            // Only this method and editRoomCover pass the wrapped result through toNonNull before
            // returning it.
            NetworkCall.executeWithBaseResponse { api.postDynamic(body) }.toNonNull()
        }
    }

    override suspend fun storyChapterList(
        storyId: String,
        roomId: String,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<StoryChapterInfoVo>> {
        return withContext(Dispatchers.IO) {
            // All three identifiers are passed on as strings, so pageNo is neither checked nor
            // converted here.
            NetworkCall.executeWithBaseResponse { api.getStoryChapterPage(storyId, roomId, pageNo) }
        }
    }

    override suspend fun roomTaskVote(body: RoomTaskVoteDto): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.postVoteRoomTask(body) }
        }
    }

    override suspend fun dynamicLike(dynamicId: Long, liked: Boolean): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.dynamicLike(dynamicId, liked) }
        }
    }

    override suspend fun editRoomCover(params: Map<String, Any?>): ResultWrapper<RoomCoverImageVO> {
        return withContext(Dispatchers.IO) {
            // Follows the same path as the other calls, with the extra toNonNull step applied to
            // the wrapped cover result.
            NetworkCall.executeWithBaseResponse { api.editRoomCover(params) }.toNonNull()
        }
    }
}
