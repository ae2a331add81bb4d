/*
 * Adapts the RoomStoryApi contract to a remote service: every method moves to Dispatchers.IO, then
 * runs the matching call on the lazily built api object inside NetworkCall.safeApiCall and returns
 * the ResultWrapper that call produces. The methods share only that api instance and need no
 * particular call order. Arguments pass through unchanged.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.DynamicCommentCreateDto
import com.solvotor.common.model.dto.VersionDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.PromotionServiceItemVO
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO
import com.solvotor.common.model.vo.RoomMemberSettingVo
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoCreationRepositoryImpl : RoomStoryApi {
    /**
     * Built by createApi on the first call of any method and reused afterwards; Kotlin's default
     * lazy is synchronized, so concurrent first calls from IO threads still create a single
     * instance.
     */
    private val api by lazy { createApi() }

    /**
     * withContext suspends the caller until the IO-dispatched request finishes, so callers on the
     * main thread are not blocked while the request runs.
     */
    override suspend fun roomCheckAllow(storyId: Long): ResultWrapper<Boolean> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.roomCheckAllow(storyId)
        }
    }

    override suspend fun deleteDynamic(id: Long): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.deleteDynamic(id)
        }
    }

    override suspend fun storyVersionRecover(body: VersionDto): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.storyVersionRecover(body)
        }
    }

    /**
     * The wrapped value is a nullable Long, so callers must handle a successful result with no
     * value.
     */
    override suspend fun createDynamicComment(body: DynamicCommentCreateDto): ResultWrapper<Long?> =
        withContext(Dispatchers.IO) {
            NetworkCall.safeApiCall {
                api.createDynamicComment(body)
            }
        }

    override suspend fun roomDelete(id: Long): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.roomDelete(id)
        }
    }

    override suspend fun getPromotionExposureServices(): ResultWrapper<List<PromotionServiceItemVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.safeApiCall {
                api.getPromotionExposureServices()
            }
        }

    override suspend fun getRoomGiftStatistics(roomId: Long): ResultWrapper<List<RoomGiftStatisticsItemVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.safeApiCall {
                api.getRoomGiftStatistics(roomId)
            }
        }

    override suspend fun getDynamicDetail(id: Long): ResultWrapper<RoomDynamicVO> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.getDynamicDetail(id)
        }
    }

    /**
     * Paging values arrive as strings and go to the api as they are; nothing here converts, checks
     * or bounds them.
     */
    override suspend fun discussionReplyPage(
        roomId: String,
        parentId: String,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<DiscussionRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.safeApiCall {
            api.discussionReplyPage(roomId, parentId, pageNo, pageSize)
        }
    }

    override suspend fun roomMemberSetting(roomId: Long): ResultWrapper<RoomMemberSettingVo> =
        withContext(Dispatchers.IO) {
            NetworkCall.safeApiCall {
                api.roomMemberSetting(roomId)
            }
        }
}
