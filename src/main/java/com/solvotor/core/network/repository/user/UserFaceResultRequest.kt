/*
 * Passes the certifyId string unchanged to userApi.fetchFaceCertifyResult and returns its result.
 */
package com.solvotor.core.network.repository.user

internal suspend fun UserRepositoryImpl.userFaceResultRequest(certifyId: String) = userApi.fetchFaceCertifyResult(certifyId)
