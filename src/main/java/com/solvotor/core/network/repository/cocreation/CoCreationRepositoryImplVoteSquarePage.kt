/*
 * Loads one page of the vote square by passing the caller's page number and page size to the
 * service from impl.getApiOf().
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.VoteSquareRespVO
import retrofit2.Response

internal suspend fun voteSquarePage(
    impl: CoCreationRepositoryImpl,
    pageNo: String,
    pageSize: String
): Response<BaseResponse<BaseListRespVO<VoteSquareRespVO>>> {
    // Both values stay strings, with no parsing or range check here.
    return impl.getApiOf().voteSquarePage(pageNo, pageSize)
}
