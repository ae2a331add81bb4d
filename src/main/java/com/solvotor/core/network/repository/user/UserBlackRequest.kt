/*
 * Passes the UserBlackReqVO body straight to userApi.addToBlacklist and returns whatever that call
 * returns.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.UserBlackReqVO

internal suspend fun UserRepositoryImpl.userBlackRequest(body: UserBlackReqVO) = userApi.addToBlacklist(body)
