/*
 * Sends the CodeRequestVO body to userApi.validMobile and returns its result unchanged.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.CodeRequestVO

internal suspend fun UserRepositoryImpl.validMobileRequest(body: CodeRequestVO) = userApi.validMobile(body)
