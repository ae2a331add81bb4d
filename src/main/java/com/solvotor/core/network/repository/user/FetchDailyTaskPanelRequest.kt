/*
 * Loads the daily task panel from userApi().fetchDailyTaskPanel with no arguments and returns the
 * Retrofit response as received.
 */
package com.solvotor.core.network.repository.user

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.DailyTaskPanelRespVO
import retrofit2.Response

suspend fun UserRepositoryImpl.fetchDailyTaskPanelRequest(): Response<BaseResponse<DailyTaskPanelRespVO>> {
    return userApi().fetchDailyTaskPanel()
}
