/*
 * Deletes a user work by passing its id to userApi().deleteStory and returning the raw response.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import retrofit2.Response

suspend fun UserRepositoryImpl.deleteUserWorkRequest(id: Long): Response<BaseResponse<Any>> {
    return userApi().deleteStory(id)
}
