/*
 * Turns CoCreationApi endpoints into suspend functions that give CoCreationRepository callers
 * ResultWrapper values. Every method takes the same path: switch to Dispatchers.IO, hand a lambda
 * calling the matching api endpoint to NetworkCall.executeWithBaseResponse, and return what it
 * yields. The only shared state is the lazily built api instance, and no method needs another to
 * be called first.
 */
package com.solvotor.core.network.repository.cocreation

import api.CoCreationApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.MyLatestRoomVO
import com.solvotor.common.model.vo.MyVoteRespVO
import com.solvotor.common.model.vo.PromotionHotAvailableVO
import com.solvotor.common.model.vo.RoomContributionRespVO
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankDetailRespVO
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.common.model.vo.VoteSquareRespVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.CoCreationRepository

// Room, vote and dynamic-comment queries of the co-creation repository.
// Each one runs its network call inside withContext and returns the wrapped result.
class CoCreationRepositoryImpl : CoCreationRepository {
    /**
     * createApi() runs on the first call of any method, not at construction; Kotlin's default lazy
     * is synchronized, so concurrent first calls on IO threads still create one instance.
     */
    private val api: CoCreationApi by lazy { createApi() }

    override suspend fun promotionRecordList(
        roomId: Long,
    ): ResultWrapper<List<RoomPromotionRecordRespVO>> = withContext(Dispatchers.IO) {
        // The api call is passed as a lambda, so it runs inside executeWithBaseResponse while on
        // the IO dispatcher.
        NetworkCall.executeWithBaseResponse { api.promotionRecordList(roomId) }
    }

    override suspend fun getRoomGiftConfigList(): ResultWrapper<List<RoomGiftConfigItemVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.getRoomGiftConfigList() }
    }

    /**
     * pageNo and pageSize are forwarded as strings without parsing, and a null pageSize reaches
     * the api unchanged.
     */
    override suspend fun voteSquarePage(
        pageNo: String,
        pageSize: String?,
    ): ResultWrapper<BaseListRespVO<VoteSquareRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.voteSquarePage(pageNo, pageSize) }
    }

    override suspend fun myVotePage(
        pageNo: String,
        pageSize: String?,
    ): ResultWrapper<BaseListRespVO<MyVoteRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.myVotePage(pageNo, pageSize) }
    }

    override suspend fun roomContributionOnlineList(roomId: Long): ResultWrapper<List<RoomContributionRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.roomContributionOnlineList(roomId) }
    }

    /**
     * rankType is forwarded as given, and its values are not checked here.
     */
    override suspend fun getRoomGiftRank(
        roomId: Long,
        rankType: Int,
    ): ResultWrapper<RoomGiftRankDetailRespVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.getRoomGiftRank(roomId, rankType) }
    }

    override suspend fun roomMyLatest(): ResultWrapper<MyLatestRoomVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.roomMyLatest() }
    }

    override suspend fun getPromotionHotAvailable(): ResultWrapper<PromotionHotAvailableVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.getPromotionHotAvailable() }
    }

    /**
     * Unlike the vote pages, pageSize here is non-null; parentId is a String while dynamicId is a
     * Long, and all four go to the api in this order.
     */
    override suspend fun getDynamicCommentReplyPage(
        dynamicId: Long,
        parentId: String,
        pageNo: String,
        pageSize: String,
    ): ResultWrapper<BaseListRespVO<DynamicCommentRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.getDynamicCommentReplyPage(dynamicId, parentId, pageNo, pageSize) }
    }
}
