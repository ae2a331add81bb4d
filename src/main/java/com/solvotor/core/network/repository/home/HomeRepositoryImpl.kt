/*
 * Implements the chat API by forwarding each call to a network service built from NetworkClient.
 * Every override moves to the IO dispatcher, wraps its service call in
 * NetworkCall.executeWithBaseResponse, and passes that result through toNonNull before returning
 * it. All methods share one service instance, created on first use.
 */
package com.solvotor.core.network.repository.home

import api.ChatApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.ChatMsgDto
import com.solvotor.common.model.dto.ClearAllMsgDto
import com.solvotor.common.model.dto.QuickReplyDto
import com.solvotor.common.model.dto.RollbackMsgDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.ChatMsgVO
import com.solvotor.common.model.vo.QuickReplyVO
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.StoryItem
import com.solvotor.common.model.vo.UserConversationVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.AppColors

/**
 * No constructor dependencies are needed, since the service comes from NetworkClient rather than
 * from injection.
 */
class HomeRepositoryImpl @Inject constructor() : ChatApi {

    // 懒加载初始化 ApiService
    private val api: AppColors by lazy { createApi() }

    /**
     * The roleId arrives as a String and is passed unchanged to fetchRoleConversation, unlike
     * getRoleItem, which takes a Long.
     */
    override  suspend fun getUserConversation(roleId: String): ResultWrapper<UserConversationVO?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchRoleConversation(roleId) }.toNonNull()
    }

    override suspend fun clearAllMessages(body: ClearAllMsgDto): ResultWrapper< Boolean> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.clearAllMSg(body) }.toNonNull()
    }
    /**
     * The result type is not nullable, so callers get the list wrapper directly.
     */
    override  suspend fun getChatMessages(chatMsgDto: ChatMsgDto):ResultWrapper<BaseListRespVO<ChatMsgVO> >  = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchChatMsg(chatMsgDto) }.toNonNull()
    }


    override  suspend fun getStoryItem(storyId: Long):ResultWrapper< StoryItem?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchStoryDetailInfo(storyId) }.toNonNull()
    }

    override  suspend fun getRoleItem(roleId: Long):ResultWrapper< RoleItem?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchRoleDetailInfo(roleId) }.toNonNull()
    }


    override  suspend fun sendQuickReply(quickReplyDto: QuickReplyDto):ResultWrapper< QuickReplyVO?> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchQuickReply(quickReplyDto) }.toNonNull()
    }


    override   suspend fun rollbackMessage(body: RollbackMsgDto): ResultWrapper<Boolean>    = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.rollBackMsg(body) }.toNonNull()
    }

    /**
     * The storyId is passed to fetchStoryConversation, not to a role lookup.
     */
    override   suspend fun getUserConversationByName(storyId: String): ResultWrapper<UserConversationVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse { api.fetchStoryConversation(storyId) }.toNonNull()
    }

    // 创建具体的 API 实例（只在类内部）
    companion object {
        /**
         * This is called only from the lazy delegate on api, so it normally runs once per
         * repository instance.
         */
        private fun createApi(): AppColors =
            NetworkClient.instance.createService(AppColors::class.java)
    }
}
