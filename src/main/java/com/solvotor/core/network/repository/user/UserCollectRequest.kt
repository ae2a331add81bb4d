/*
 * Hands the collection request body to userApi.saveCollection; this function's return type is
 * inferred from that call.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.UserCollectionReqVO

internal suspend fun UserRepositoryImpl.userCollectRequest(body: UserCollectionReqVO) = userApi.saveCollection(body)
