/*
 * Serves the room co-creation features as the RoomStoryApi implementation: task votes, creating,
 * completing and fetching the ongoing task, gift lists and ranks, story content, work detail, hot
 * promotions and the user's participated list. Each suspend method passes its arguments unchanged
 * to one TalrifenApi endpoint and returns the wrapped outcome. The only shared state is the api
 * service, built once per instance on first use, so callers need no particular call order.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import app.talrifen.api.TalrifenApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomTaskCompleteDto
import com.solvotor.common.model.dto.RoomTaskCreateDto
import com.solvotor.common.model.vo.TalrifenStoryContentRespVO
import com.solvotor.common.model.vo.PromotionServiceItemVO
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.TaskVoteRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method follows the same pattern: it switches to the Dispatchers.c() context, makes one
 * TalrifenApi call inside NetworkCall.safeApiCall, and returns the ResultWrapper from that call.
 * Keep new endpoints in this shape.
 */
class CoCreationRepositoryImpl @Inject constructor() : RoomStoryApi {

    /**
     * Built on the first method call rather than at injection. Kotlin's default lazy is
     * synchronized, so concurrent first calls still share one service instance.
     */
    private val api by lazy { createApi() }

    companion object {
        /**
         * Lives in the companion because it reads no instance state. Each repository instance
         * still calls it once through its own lazy field, so separate instances build separate
         * services.
         */
        private fun createApi(): TalrifenApi = NetworkClient.createService(TalrifenApi::class.java)
    }

    override suspend fun getTaskVoteInfo(taskId: Long): ResultWrapper<TaskVoteRespVO> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.taskVoteInfo(taskId) }
    }

    override suspend fun getPromotionHotServices(): ResultWrapper<List<PromotionServiceItemVO>> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.promotionHotServices() }
    }

    /**
     * The payload is typed Any, so a success carries no typed body for callers to read.
     */
    override suspend fun roomTaskComplete(body: RoomTaskCompleteDto): ResultWrapper<Any> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomTaskComplete(body) }
    }

    override suspend fun getRoomGiftSimpleRank(roomId: Long): ResultWrapper<List<RoomGiftRankRespVO>> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomGiftSimpleRank(roomId) }
    }

    override suspend fun roomStoryContentList(roomId: Long): ResultWrapper<TalrifenStoryContentRespVO> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomStoryContentList(roomId) }
    }

    /**
     * Both identifiers are Strings and are passed positionally as id then type, so swapping the
     * arguments still compiles.
     */
    override suspend fun getWorkDetail(id: String, type: String): ResultWrapper<RecommendWorkDetailRespVO> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.workDetail(id, type) }
    }

    override suspend fun getRoomGiftList(): ResultWrapper<List<RoomGiftConfigItemVO>> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomGiftList() }
    }

    /**
     * Like roomTaskComplete, this returns an untyped Any payload.
     */
    override suspend fun roomTaskCreate(body: RoomTaskCreateDto): ResultWrapper<Any> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomTaskCreate(body) }
    }

    /**
     * The room id is the only input; no task id is sent to fetch the ongoing task.
     */
    override suspend fun roomTaskOngoing(roomId: Long): ResultWrapper<RoomTaskInfoVo> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.roomTaskOngoing(roomId) }
    }

    override suspend fun myParticipatedList(): ResultWrapper<List<UserCoCreateInfoRespVO>> = withContext(Dispatchers.c()) {
        NetworkCall.safeApiCall { api.myParticipatedList() }
    }
}
