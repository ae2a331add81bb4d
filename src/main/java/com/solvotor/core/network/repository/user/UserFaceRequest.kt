/*
 * Sends the FaceRequestVO body through userApi.fetchFaceCertifyId and returns its result.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.FaceRequestVO

internal suspend fun UserRepositoryImpl.userFaceRequest(body: FaceRequestVO) = userApi.fetchFaceCertifyId(body)
