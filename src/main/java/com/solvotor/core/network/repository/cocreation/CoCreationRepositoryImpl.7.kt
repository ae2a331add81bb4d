/*
 * Implements RoomStoryApi by forwarding each call to a lazily built api object, running it inside
 * NetworkCall.executeWithBaseResponse on Dispatchers.IO and returning the resulting ResultWrapper.
 * The only state is that api object; methods have no ordering requirements between them.
 */
package com.solvotor.core.network.repository.cocreation

import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.RoomJoinDto
import com.solvotor.common.model.vo.OrderPayParamsVO
import com.solvotor.common.model.vo.RecordReadTimeRespVO
import com.solvotor.common.model.vo.RoomAIWriteVO
import com.solvotor.common.model.vo.RoomJoinRespVO
import com.solvotor.core.network.call.NetworkCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoCreationRepositoryImpl : RoomStoryApi {

    /**
     * Kotlin's default lazy is synchronized, so createApi runs once, on the first call of any
     * method, and concurrent first calls share that instance.
     */
    private val api by lazy { createApi() }

    override suspend fun roomMy(queryType: String, pageNo: String) =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.roomMy(queryType, pageNo) }
        }

    override suspend fun bannerList() =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.bannerList() }
        }

    override suspend fun getRoomCover(taskId: Int) = withContext(Dispatchers.IO) {
        // Unlike most methods here, the result goes through toNonNull, as it also does in
        // roomAIWrite.
        NetworkCall.executeWithBaseResponse { api.getRoomCover(taskId) }.toNonNull()
    }

    override suspend fun roomAIWrite(params: Map<String, String>): ResultWrapper<RoomAIWriteVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.roomAIWrite(params) }.toNonNull()
        }

    override suspend fun roomStoryTagList() = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.roomStoryTagList() }
    }
    override suspend fun roomRecommendHotList() = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.roomRecommendHotList() }
    }

    override suspend fun discussionDelete(id: Long) = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.discussionDelete(id) }
    }

    /**
     * The declared payload type is nullable, so callers must handle a null OrderPayParamsVO even
     * when the wrapper reports success.
     */
    override suspend fun getOrderPayParams(orderNo: String, payType: String): ResultWrapper<OrderPayParamsVO?> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.getOrderPayParams(orderNo, payType) }
        }

    override suspend fun roomJoin(body: RoomJoinDto): ResultWrapper<RoomJoinRespVO?> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { api.roomJoin(body) }
        }

    override suspend fun recordReadTime(
        roomId: Long,
        readDurationSeconds: Long
    ): ResultWrapper<RecordReadTimeRespVO?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.recordReadTime(roomId, readDurationSeconds) }
    }
}
