/*
 * Declares the Retrofit endpoints for creating and querying roles, stories, cover images and
 * voices. Each method suspends until its call finishes and returns the raw Response, so a non-2xx
 * status comes back as a Response rather than an exception, and the caller must check it before
 * reading the BaseResponse body. Most POST endpoints under /ai/ are matched by a GET result
 * endpoint that takes a taskId. Every path starts with '/', so Retrofit resolves it against the
 * host of the base URL and drops any path that the base URL carries.
 */
package api

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.CreateStoryDto
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.dto.RoleHelpWriteDto
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.common.model.dto.StoryRoleCreateDto
import com.solvotor.common.model.dto.VoiceGenerateDto
import com.solvotor.common.model.vo.AiPolishTextVO
import com.solvotor.common.model.vo.GenerateRoleImageVO
import com.solvotor.common.model.vo.RoleGenerateInfoVO
import com.solvotor.common.model.vo.RoleHelpWriteVO
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.RoleListVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.StoryGenerateInfoVO
import com.solvotor.common.model.vo.StoryImageVO
import com.solvotor.common.model.vo.StoryItem
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.model.vo.SureGenerateVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.model.vo.VoiceGenerateVO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Role, story, image and voice creation endpoints (PublishRepositoryImpl and its request helpers). */
interface PublishApi {
    @POST("/app-api/user/talrifen-role/save")
    suspend fun addRole(@Body role: RoleModelCreateDto): Response<BaseResponse<Int>>

    @GET("/app-api/user/talrifen-role/get")
    suspend fun fetchRoleDetail(@Query("id") id: Int): Response<BaseResponse<RoleItem>>

    @GET("/app-api/user/talrifen-role/page")
    suspend fun fetchUserRolesList(@QueryMap params: Map<String, @JvmSuppressWildcards Int>): Response<BaseResponse<RoleListVO>>

    @GET("/app-api/user/talrifen-story/item")
    suspend fun fetchStoryDetail(@Query("id") id: Int): Response<BaseResponse<StoryItem>>

    @GET("/app-api/user/recommend/publish-work-detail")
    suspend fun fetchPublishWorksDetail(@Query("id") id: Int, @Query("type") type: Int): Response<BaseResponse<UserRecommendVO>>

    @POST("/app-api/user/talrifen-story/save")
    suspend fun generateStory(@Body dto: CreateStoryDto): Response<BaseResponse<Int>>

    @POST("/app-api/user/talrifen-story/role/create")
    suspend fun createStoryRole(@Body dto: StoryRoleCreateDto): Response<BaseResponse<StoryRoleCreateVO>>

    /**
     * Uses the same POST path as toAiGenerateStory below, but this variant types every body value
     * as a String.
     */
    @POST("/app-api/ai/talrifen-story/generate")
    suspend fun createStory(@Body params: Map<String, @JvmSuppressWildcards String>): Response<BaseResponse<StoryGenerateInfoVO>>

    /**
     * Body values may be of mixed types or null here, which the String-only createStory cannot
     * send.
     */
    @POST("/app-api/ai/talrifen-story/generate")
    suspend fun toAiGenerateStory(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<StoryGenerateInfoVO>>

    /**
     * Takes the taskId of a story generation task and returns that task's current
     * StoryGenerateInfoVO.
     */
    @GET("/app-api/ai/talrifen-story/generate-result")
    suspend fun queryGenerateStoryResult(@Query("taskId") taskId: Int): Response<BaseResponse<StoryGenerateInfoVO>>

    @POST("/app-api/ai/talrifen-role/generate")
    suspend fun generateRole(@Body params: Map<String, @JvmSuppressWildcards String>): Response<BaseResponse<RoleGenerateInfoVO>>

    @GET("/app-api/ai/talrifen-role/generate-result")
    suspend fun queryGenerateRoleResult(@Query("taskId") taskId: Int): Response<BaseResponse<RoleGenerateInfoVO>>

    @POST("/app-api/ai/talrifen-help/helpWriteRole")
    suspend fun roleAiHelpWrite(@Body params: RoleHelpWriteDto): Response<BaseResponse<RoleHelpWriteVO>>

    @POST("/app-api/ai/talrifen-help/polishText")
    suspend fun textAiPolish(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<BaseResponse<AiPolishTextVO>>

    @POST("/app-api/ai/image/generateRoleImage")
    suspend fun generateRoleImage(@Body params: GenerateRoleImageDto): Response<BaseResponse<GenerateRoleImageVO>>

    @GET("/app-api/ai/image/getGenerateRoleImageResult")
    suspend fun queryGenerateRoleImage(@Query("taskId") taskId: Int): Response<BaseResponse<GenerateRoleImageVO>>

    /**
     * The payload is a nullable String, so a successful response can still carry no value.
     */
    @GET("/app-api/ai/image/getGenerateRoleImageResultAsync")
    suspend fun queryGenerateRoleImageResultAsync(@Query("taskId") taskId: Int): Response<BaseResponse<String?>>

    /**
     * Uses the same GET path as queryGenerateRoleImageResultAsync, but takes its parameters from a
     * map, e.g. mapOf("taskId" to 7) sends ?taskId=7; Kotlin resolves this overload of
     * queryGenerateRoleResult by its parameter type.
     */
    @GET("/app-api/ai/image/getGenerateRoleImageResultAsync")
    suspend fun queryGenerateRoleResult(@QueryMap params: Map<String, @JvmSuppressWildcards Int>): Response<BaseResponse<String>>

    /**
     * The body values are Ints here, whereas generateStoryCoverWithoutTask sends String values.
     */
    @POST("/app-api/ai/image/generateStoryCover")
    suspend fun generateStoryCover(@Body params: Map<String, @JvmSuppressWildcards Int>): Response<BaseResponse<StoryImageVO>>

    @POST("/app-api/ai/image/generateStoryCoverWithoutTask")
    suspend fun generateStoryCoverWithoutTask(@Body params: Map<String, @JvmSuppressWildcards String>): Response<BaseResponse<StoryImageVO>>

    @GET("/app-api/ai/image/getGenerateStoryCoverResult")
    suspend fun queryStoryCoverResult(@Query("taskId") taskId: Int): Response<BaseResponse<StoryImageVO>>

    @GET("/app-api/ai/image/getGenerateRoomCoverResult")
    suspend fun queryRoomCover(@Query("taskId") taskId: Int): Response<BaseResponse<RoomCoverImageVO>>

    @POST("/app-api/ai/chat/sureGenerate")
    suspend fun sureToGenerate(@Body params: Map<String, @JvmSuppressWildcards Int>): Response<BaseResponse<SureGenerateVO>>

    @POST("/app-api/ai/voice/generate")
    suspend fun generateVoice(@Body dto: VoiceGenerateDto): Response<BaseResponse<VoiceGenerateVO>>

    /**
     * Takes no parameters; the payload is an untyped map, so callers read its keys and cast its
     * values themselves.
     */
    @GET("/app-api/ai/voice/custom-list")
    suspend fun fetchCustomVoiceList(): Response<BaseResponse<Map<String, Any>>>
}
