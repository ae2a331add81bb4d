/*
 * Declares suspend Retrofit endpoints for role and story conversations, paged chat history,
 * clearing, rolling back and quick replies, role and story details, and searches. Every call
 * returns the raw Response around the server's BaseResponse envelope, so a caller checks the HTTP
 * status and then the envelope before reading its data.
 */
package service

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.common.model.dto.ClearAllMsgDto
import com.solvotor.common.model.dto.QuickReplyDto
import com.solvotor.common.model.dto.RollbackMsgDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.ChatMsgVO
import com.solvotor.common.model.vo.QuickReplyVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.SearchResVO
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.common.model.vo.StoryItem
import com.solvotor.common.model.vo.UserConversationVO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Chat with a role or a story, and search (HomeRepositoryImpl, SearchRepositoryImpl). */
interface AppColors {
    /**
     * The data is typed nullable here but not in the story lookup below, so callers of this one
     * must handle a missing conversation.
     */
    @GET("/app-api/ai/conversation/role")
    suspend fun fetchRoleConversation(@Query("roleId") roleId: String): Response<BaseResponse<UserConversationVO?>>

    @GET("/app-api/ai/conversation/story")
    suspend fun fetchStoryConversation(@Query("storyId") storyId: String): Response<BaseResponse<UserConversationVO>>

    /**
     * Paging and the choice of conversation travel in the JSON body of ChatMsgDto, not as query
     * parameters.
     */
    @POST("/app-api/ai/chat/message-page")
    suspend fun fetchChatMsg(@Body dto: ChatMsgDto): Response<BaseResponse<BaseListRespVO<ChatMsgVO>>>

    @POST("/app-api/ai/chat/clear")
    suspend fun clearAllMSg(@Body body: ClearAllMsgDto): Response<BaseResponse<Boolean>>

    @POST("/app-api/ai/chat/rollback")
    suspend fun rollBackMsg(@Body body: RollbackMsgDto): Response<BaseResponse<Boolean>>

    @POST("/app-api/ai/chat/quick-reply")
    suspend fun fetchQuickReply(@Body dto: QuickReplyDto): Response<BaseResponse<QuickReplyVO?>>

    /**
     * Both detail calls send a Long under the query key id, while the conversation lookups above
     * send String ids under roleId and storyId.
     */
    @GET("/app-api/user/talrifen-story/item")
    suspend fun fetchStoryDetailInfo(@Query("id") storyId: Long): Response<BaseResponse<StoryItem?>>

    @GET("/app-api/user/talrifen-role/get")
    suspend fun fetchRoleDetailInfo(@Query("id") roleId: Long): Response<BaseResponse<RoleItem?>>

    @GET("/app-api/user/search/user")
    suspend fun searchUser(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Response<BaseResponse<BaseListRespVO<SearchUserVO>>>

    @GET("/app-api/user/search/story")
    suspend fun searchStory(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Response<BaseResponse<BaseListRespVO<SearchStoryVO>>>

    @GET("/app-api/user/search/role")
    suspend fun searchRole(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Response<BaseResponse<BaseListRespVO<SearchRoleVO>>>

    /**
     * Unlike the other searches, media works come back as a plain list with no page wrapper.
     */
    @GET("/app-api/user/search/media-work")
    suspend fun searchMediaWork(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Response<BaseResponse<List<RecommendMediaWorkRespVO>>>

    @GET("/app-api/user/search/all")
    suspend fun searchAll(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Response<BaseResponse<SearchResVO>>
}
