/*
 * Implements RoomStoryApi by sending each request through one TalrifenApi client, built by
 * createApi the first time any method uses it. Every method moves to Dispatchers.IO, hands the
 * client call to NetworkCall.executeWithBaseResponse and returns the resulting ResultWrapper. That
 * lazy client is the only state the methods share, and they need no call order.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import app.talrifen.api.TalrifenApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.DiscussionCreateDto
import com.solvotor.common.model.dto.RoomTaskCancelDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.RoomContributionRespVO
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryContentRespVO
import com.solvotor.common.model.vo.StoryVersionRespVO
import com.solvotor.common.model.vo.UserCoCreateInfoRespVO
import com.solvotor.common.model.vo.VoteTopItemVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoCreationRepositoryImpl : RoomStoryApi {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls on IO threads still build
     * the client only once. The client is not built at construction.
     */
    val api: Lazy<TalrifenApi> = lazy { createApi() }

    /**
     * Each method puts the blocking call on the IO pool, so callers may use these methods from the
     * main thread.
     */
    override suspend fun storyVersionList(roomId: String): ResultWrapper<BaseListRespVO<StoryVersionRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getStoryVersions(roomId) } }

    override suspend fun getStoryContent(chapterId: Long): ResultWrapper<StoryContentRespVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getStoryContent(chapterId) } }

    override suspend fun roomTaskInfo(taskId: Long): ResultWrapper<RoomTaskInfoVo> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getRoomTaskSummary(taskId) } }

    /**
     * Results typed Any?, like those of roomTaskCancel and roomDisband, give callers no typed
     * payload, only the wrapper's outcome.
     */
    override suspend fun discussionCreate(body: DiscussionCreateDto): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.createDiscussion(body) } }

    override suspend fun roomContributionList(roomId: Long): ResultWrapper<List<RoomContributionRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getRoomContributions(roomId) } }

    override suspend fun roomStoryRecommendedList(): ResultWrapper<List<UserCoCreateInfoRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getUserCoCreateInfoList() } }

    override suspend fun getTalrifenRoomVoteTop(): ResultWrapper<List<VoteTopItemVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.getVoteTopItems() } }

    override suspend fun roomTaskCancel(body: RoomTaskCancelDto): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.cancelRoomTask(body) } }

    /**
     * The params map is passed to getDynamicList as given; this method adds and checks no keys.
     */
    override suspend fun fetchRoomDynamicList(params: Map<String, Any>): ResultWrapper<BaseListRespVO<RoomDynamicVO>> =
        withContext(Dispatchers.IO) {
            val result = NetworkCall.executeWithBaseResponse { api.value.getDynamicList(params) }
            // Only this method runs the wrapper through toNonNull before returning it; the others
            // return executeWithBaseResponse's result directly.
            result.toNonNull()
        }

    override suspend fun roomDisband(id: Long): ResultWrapper<Any?> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { api.value.disbandRoom(id) } }
}
