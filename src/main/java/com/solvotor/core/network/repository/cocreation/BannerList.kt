/*
 * Fetches the banner list through the repository's api and returns the Retrofit response without
 * unwrapping it.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.BannerRespVO
import retrofit2.Response

suspend fun CoCreationRepositoryImpl.bannerList(): Response<BaseResponse<List<BannerRespVO>>> = api.getBannerList()
