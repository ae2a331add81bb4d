/*
 * Calls userApi.fetchBlackList with no arguments and returns its result as is.
 */
package com.solvotor.core.network.repository.user

internal suspend fun UserRepositoryImpl.userBlackListRequest() = userApi.fetchBlackList()
