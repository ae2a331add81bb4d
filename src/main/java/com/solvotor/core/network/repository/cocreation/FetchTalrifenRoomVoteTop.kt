/*
 * Fetches the vote ranking list from the API, with no parameters.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.VoteTopItemVO
import retrofit2.Response

/**
 * 邀约房投票排行榜接口封装。
 *
 * - 返回：`BaseResponse<List<VoteTopItemVO>>`（排行榜候选项列表）
 */
internal suspend fun CoCreationRepositoryImpl.fetchTalrifenRoomVoteTop(): Response<BaseResponse<List<VoteTopItemVO>>> {
    // Calls getVoteSquareTop, and callers check the Response before reading the list.
    return getApiOf(this).getVoteSquareTop()
}
