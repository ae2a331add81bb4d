/*
 * Requests one page of vote records through the repository's api and returns the Retrofit response
 * without unwrapping it.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.MyVoteRespVO
import retrofit2.Response

/**
 * Page number and size are passed on as strings with no checks here.
 */
suspend fun CoCreationRepositoryImpl.myVotePage(
    pageNo: String,
    pageSize: String
): Response<BaseResponse<BaseListRespVO<MyVoteRespVO>>> =
    api.myVotePage(pageNo, pageSize)
