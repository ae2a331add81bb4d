/*
 * Suspends on userApi.cancelAccount, which takes no input, and returns its result directly.
 */
package com.solvotor.core.network.repository.user

internal suspend fun UserRepositoryImpl.userOffRequest() = userApi.cancelAccount()
