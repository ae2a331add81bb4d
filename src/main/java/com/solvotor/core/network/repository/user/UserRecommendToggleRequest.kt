/*
 * Delegates to userApi.toggleShield with no arguments; that call's result type becomes this
 * function's.
 */
package com.solvotor.core.network.repository.user

internal suspend fun UserRepositoryImpl.userRecommendToggleRequest() = userApi.toggleShield()
