package service

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.AppInitConfigVO
import com.solvotor.common.model.vo.PaintStyleVO
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.common.model.vo.VolcConfigVO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** App configuration endpoints (AppConfigRepositoryImpl). */
interface AppConfigService {
    @GET("/app-api/system/config/init")
    suspend fun fetchAppInitConfig(): Response<BaseResponse<AppInitConfigVO>>

    @GET("/app-api/system/config/volc")
    suspend fun fetchVolcConfig(): Response<BaseResponse<VolcConfigVO>>

    @GET("/app-api/ai/voice/list")
    suspend fun fetchVoiceList(@QueryMap params: Map<String, String>): Response<BaseResponse<List<VoiceVO>>>

    @GET("/app-api/ai/image/paint-styles")
    suspend fun fetchPaintStyles(): Response<BaseResponse<List<PaintStyleVO>>>
}

/** Retrofit takes no null query map: null params (a tab without a type) ask for every voice. */
suspend fun AppConfigService.fetchVoices(params: Map<String, String>?) = fetchVoiceList(params.orEmpty())
