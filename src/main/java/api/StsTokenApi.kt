package api

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.utils.oss.OssStsToken
import retrofit2.Response
import retrofit2.http.GET

/** The STS token that OSS uploads sign with (SdkAuthRepository). */
interface StsTokenApi {
    @GET("/app-api/system/oss/sts-token")
    suspend fun getStsToken(): Response<BaseResponse<OssStsToken>>
}
