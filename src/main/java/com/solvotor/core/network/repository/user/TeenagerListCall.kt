/*
 * Fetches one page of teen-mode content list items; page number and size are fixed at construction
 * and passed to the API unchanged, in that order.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.TeenagerListItem
import retrofit2.Response

internal class TeenagerListCall(
    private val repository: UserRepositoryImpl,
    private val pageNo: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(): Response<BaseResponse<BaseListRespVO<TeenagerListItem>>> {
        return repository.api.fetchTeenModeContentList(pageNo, pageSize)
    }
}
