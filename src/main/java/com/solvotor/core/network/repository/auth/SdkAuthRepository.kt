/*
 * Fetches an STS token for object storage: the singleton builds the token API service once, on
 * first use, and fetchStsToken runs the request on the IO dispatcher, turning the response into a
 * ResultWrapper through NetworkCall.executeWithBaseResponse.
 */
package com.solvotor.core.network.repository.auth

import api.StsTokenApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.oss.OssStsToken
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SdkAuthRepository {

    /**
     * SYNCHRONIZED means callers that arrive at the same time on first access all share one
     * created service instead of each building their own.
     */
    private val authServiceLazy: Lazy<StsTokenApi> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createAuthService()
    }

    private fun createAuthService(): StsTokenApi =
        NetworkClient.createService(StsTokenApi::class.java)

    private val authService: StsTokenApi
        get() = authServiceLazy.value

    suspend fun fetchStsToken(): ResultWrapper<OssStsToken> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            authService.getStsToken()
        }
    }
}
