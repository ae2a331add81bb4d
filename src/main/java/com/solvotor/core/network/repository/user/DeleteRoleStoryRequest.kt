/*
 * Deletes a role story by id through userApi().deleteRole and returns the raw response.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun UserRepositoryImpl.deleteRoleStoryRequest(id :Long ): Response<BaseResponse<Any>> =
    userApi().deleteRole(id)
