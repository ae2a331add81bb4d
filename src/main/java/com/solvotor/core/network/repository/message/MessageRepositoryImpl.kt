/*
 * Wraps the message endpoints of MessageService so that callers of MessageApi get suspend
 * functions returning ResultWrapper values. Every method follows the same path: it switches to
 * Dispatchers.IO, calls the matching service method inside NetworkCall.executeWithBaseResponse,
 * and returns that call's ResultWrapper unchanged. The only shared state is one MessageService,
 * built lazily from NetworkClient.instance the first time any method runs. Calls need no
 * particular order.
 */
package com.solvotor.core.network.repository.message

import api.MessageApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.common.model.dto.MessageOperationDTO
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.InteractionMessageItemRespVO
import com.solvotor.common.model.vo.MessageStateResVO
import com.solvotor.common.model.vo.SystemMessageItemRespVO
import com.solvotor.common.model.vo.request.ChatConversationVO
import com.solvotor.common.model.vo.request.MarkReadReqVO
import com.solvotor.common.model.vo.request.WorkAppealReqVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.MessageService

class MessageRepositoryImpl @Inject constructor() : MessageApi {

    private val serviceLazy: Lazy<MessageService>

    init {

        // Kotlin's default lazy is synchronized, so concurrent first calls on IO threads still
        // create only one service, and injection does not touch NetworkClient.
        serviceLazy = lazy {
            NetworkClient.instance.createService(MessageService::class.java)

        }

    }

    /**
     * Every method reads the service through this getter, so all requests share the single lazily
     * created instance.
     */
    private val service: MessageService
        get() = serviceLazy.value

    /**
     * withContext(Dispatchers.IO) keeps the blocking network work off the caller's thread, and the
     * block's value becomes the function's result.
     */
    override suspend fun getMessageState(): ResultWrapper<MessageStateResVO?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.getMessageState()
        }
    }

    /**
     * Both type and pageNo go to the service unchanged; a null type is passed through as null.
     */
    override suspend fun getInteractionMessages(
        type: String?,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<InteractionMessageItemRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.getInteractionMessages(type, pageNo)
        }
    }

    override suspend fun getSystemMessages(pageNo: String): ResultWrapper<BaseListRespVO<SystemMessageItemRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.getSystemMessages(pageNo)
        }
    }

    /**
     * Operation calls return ResultWrapper<Any>, so callers get no typed payload and only learn
     * whether the call succeeded.
     */
    override suspend fun operateMessage(dto: MessageOperationDTO): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.operateMessage(dto)
        }
    }

    override suspend fun submitWorkAppeal(vo: WorkAppealReqVO): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.submitWorkAppeal(vo)
        }
    }

    override suspend fun getChatConversations(pageNo: String): ResultWrapper<BaseListRespVO<ChatConversationVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.getChatConversations(pageNo)
        }
    }

    override suspend fun operateChatMessage(dto: ChatMessageOperationDTO): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.operateChatMessage(dto)
        }
    }

    /**
     * This uses the same pattern as the other operations: the request object is forwarded to the
     * service as is.
     */
    override suspend fun markMessagesRead(vo: MarkReadReqVO): ResultWrapper<Any> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            service.markMessagesRead(vo)
        }
    }
}
