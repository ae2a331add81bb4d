/*
 * Sends a new role to the server through the repository's API accessor.
 */
package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.RoleModelCreateDto
import retrofit2.Response

/**
 * 创建角色
 * @param role 角色信息
 */
internal suspend fun addRoleResult(repository: PublishRepositoryImpl, role: RoleModelCreateDto): Response<BaseResponse<Int>> {
    // The response comes back unchecked, so callers read the status and the Int payload
    // themselves.
    return repository.accessApi().addRole(role)
}
