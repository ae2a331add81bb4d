/*
 * Forwards the request body to userApi.updateUserInfo and returns its result unchanged.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.UseInfoRequestVO

internal suspend fun UserRepositoryImpl.updateUserInfoRequest(body: UseInfoRequestVO) = userApi.updateUserInfo(body)
