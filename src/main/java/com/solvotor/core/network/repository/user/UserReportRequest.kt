/*
 * Forwards the report body to userApi.reportUser and returns that call's result.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.vo.request.UserReportRequestVO

internal suspend fun UserRepositoryImpl.userReportRequest(body: UserReportRequestVO) = userApi.reportUser(body)
