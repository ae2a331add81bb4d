/*
 * Fetches the user's role list and passes the parameter map to the API untouched.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoleListVO
import retrofit2.Response

/**
 * 获取用户角色列表
 * @param params 请求参数
 */
internal suspend fun fetchUserRolesListResult(repository: PublishRepositoryImpl, params: Map<String, Int>): Response<BaseResponse<RoleListVO>> {
    // Keys and values are not validated here.
    return repository.accessApi().fetchUserRolesList(params)
}
