/*
 * Fetches the detail of one role by id through the repository's API accessor.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoleItem
import retrofit2.Response

/**
 * 获取角色详情
 * @param id  角色id
 */
internal suspend fun fetchRoleDetailResult(repository: PublishRepositoryImpl, id: Int): Response<BaseResponse<RoleItem>> {
    // The response is returned as it is, without status checks.
    return repository.accessApi().fetchRoleDetail(id)
}
