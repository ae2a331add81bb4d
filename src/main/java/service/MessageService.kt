/*
 * Declares suspend Retrofit endpoints for the message centre: unread state, paged interaction and
 * system messages, message operations and appeals, chat conversation pages and marking messages
 * read. Each returns the raw Response around the BaseResponse envelope; the write calls type their
 * data as Any, so callers can rely only on the status and the envelope.
 */
package service

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.common.model.dto.MessageOperationDTO
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.InteractionMessageItemRespVO
import com.solvotor.common.model.vo.MessageStateResVO
import com.solvotor.common.model.vo.SystemMessageItemRespVO
import com.solvotor.common.model.vo.request.ChatConversationVO
import com.solvotor.common.model.vo.request.MarkReadReqVO
import com.solvotor.common.model.vo.request.WorkAppealReqVO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Message centre endpoints (MessageRepositoryImpl). */
interface MessageService {
    @GET("/app-api/user/message/state")
    suspend fun getMessageState(): Response<BaseResponse<MessageStateResVO?>>

    @GET("/app-api/user/message/interaction/page")
    suspend fun getInteractionMessages(
        @Query("type") type: String?,
        @Query("pageNo") pageNo: String
    ): Response<BaseResponse<BaseListRespVO<InteractionMessageItemRespVO>>>

    /**
     * Page numbers go out as strings, as in the other paged calls here.
     */
    @GET("/app-api/user/message/system/page")
    suspend fun getSystemMessages(@Query("pageNo") pageNo: String): Response<BaseResponse<BaseListRespVO<SystemMessageItemRespVO>>>

    @POST("/app-api/user/message/operate")
    suspend fun operateMessage(@Body dto: MessageOperationDTO): Response<BaseResponse<Any>>

    @POST("/app-api/user/message/appeal")
    suspend fun submitWorkAppeal(@Body vo: WorkAppealReqVO): Response<BaseResponse<Any>>

    /**
     * Conversation pages come from the ai path although they are declared with the user message
     * calls.
     */
    @GET("/app-api/ai/conversation/page")
    suspend fun getChatConversations(@Query("pageNo") pageNo: String): Response<BaseResponse<BaseListRespVO<ChatConversationVO>>>

    @POST("/app-api/ai/conversation/operate")
    suspend fun operateChatMessage(@Body dto: ChatMessageOperationDTO): Response<BaseResponse<Any>>

    @POST("/app-api/user/message/read")
    suspend fun markMessagesRead(@Body vo: MarkReadReqVO): Response<BaseResponse<Any>>
}
