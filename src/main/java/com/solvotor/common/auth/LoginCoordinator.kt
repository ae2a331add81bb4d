/*
 * Lets any code ask the UI to show login through a shared flow of requests. Each request carries a
 * deferred that the collector completes with the login outcome. requireLogin returns at once for a
 * logged-in user and otherwise suspends on that deferred.
 */
package com.solvotor.common.auth

import com.solvotor.common.utils.UserUtil

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object LoginCoordinator {

    data class Request(
        val result: CompletableDeferred<Boolean>
    )

    /**
     * One extra buffer slot lets tryEmit in requestLogin succeed without suspending while a
     * collector is busy.
     */
    private val requests = MutableSharedFlow<Request>(extraBufferCapacity = 1)

    val requestFlow: SharedFlow<Request> = requests.asSharedFlow()

    fun requestLogin() {
        /**
         * The deferred is not kept, so this caller never learns the outcome.
         */
        requests.tryEmit(Request(CompletableDeferred()))
    }

    suspend fun requireLogin(): Boolean {
        if (UserUtil.isUserLogin()) {
            return true
        }
        val deferred = CompletableDeferred<Boolean>()
        requests.emit(Request(deferred))
        return deferred.await()
    }
}
