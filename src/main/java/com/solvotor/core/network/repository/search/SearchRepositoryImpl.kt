/*
 * Runs five search queries against a remote service, one per result kind. Each method switches to
 * the IO dispatcher, calls a network interface, wraps the call in
 * NetworkCall.executeWithBaseResponse, and converts the result with toNonNull. No state is shared
 * between methods except the lazily built client.
 */
package com.solvotor.core.network.repository.search

import api.SearchService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.SearchResVO
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.AppColors

class SearchRepositoryImpl @Inject constructor() : SearchService {

    /**
     * The client is built on first access and then reused by every method. Kotlin's default lazy
     * is synchronized, so concurrent first calls still create it once.
     */
    private val api by lazy { NetworkClient.createService(AppColors::class.java) }

    override suspend fun searchUsers(params: Map<String, Any>): ResultWrapper<BaseListRespVO<SearchUserVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.searchUser(params)
            }.toNonNull()
        }

    override suspend fun searchStories(params: Map<String, Any>): ResultWrapper<BaseListRespVO<SearchStoryVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.searchStory(params)
            }.toNonNull()
        }

    override suspend fun searchRoles(params: Map<String, Any>): ResultWrapper<BaseListRespVO<SearchRoleVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.searchRole(params)
            }.toNonNull()
        }

    /**
     * Unlike the other methods, this one passes a lambda returning emptyList() to toNonNull,
     * rather than using its no-argument form.
     */
    override suspend fun searchMediaWorks(params: Map<String, Any>): ResultWrapper<List<RecommendMediaWorkRespVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.searchMediaWork(params)
            }.toNonNull { emptyList() }
        }

    override suspend fun searchAll(params: Map<String, @JvmSuppressWildcards Any>): ResultWrapper<SearchResVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                api.searchAll(params)
            }.toNonNull()
        }
}
