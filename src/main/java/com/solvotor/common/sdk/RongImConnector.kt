/*
 * Starts a RongCloud IM connection from a token and turns the SDK connect callback into one
 * listener interface. connect logs whether the token is blank and its length, then rejects a blank
 * token through onError. Otherwise it reads the cached login flag from the data store and hands
 * the token and an adapter to RongIMClient.connect. The adapter logs each result and routes it to
 * the matching listener method.
 */
package com.solvotor.common.sdk

import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.DataStoreManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionErrorCode

/**
 * 融云 IM 统一连接器。
 *
 * 作用：
 * 1. 收口“从 DataStore 读取缓存登录态 -> 调用融云 connect”的样板代码。
 * 2. 统一管理 IM 回调。
 * 3. 复用 AppLogger 输出 token 长度、userId、错误码等连接信息。
 */
object RongImConnector {
    /**
     * Reads the cached_login flag, passing false to the store as the default.
     */
    suspend fun readCachedLogin(): Boolean =
        DataStoreManager.get("cached_login", false)

    /**
     * 发起一次 IM 连接。
     *
     * @param token 融云 IM Token。
     * @param listener 自定义回调，可由上层决定如何处理成功、超时或错误。
     */
    suspend fun connect(
        token: String,
        listener: ConnectListener? = null
    ) {
        AppLogger.debug(
            "connectRongYun1",
            "tokenEmpty=${token.isBlank()}, tokenLength=${token.length}"
        )
        if (token.isBlank()) {
            listener?.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)
            return
        }
        val cachedLogin = readCachedLogin()
        // The time limit argument is 0 when a cached login is stored and 5 otherwise.
        RongIMClient.connect(
            token,
            if (cachedLogin) 0 else 5,
            ConnectCallbackAdapter(listener)
        )
    }

    /**
     * 统一封装融云 ConnectCallback，并在底层补充连接日志。
     */
    private class ConnectCallbackAdapter(
        private val listener: ConnectListener?
    ) : RongIMClient.ConnectCallback() {
        override fun onSuccess(userId: String?) {
            AppLogger.debug("connectRongYun2", "one key login connectIM success: userId=${userId ?: ""}")
            listener?.onSuccess(userId)
        }

        override fun onError(errorCode: ConnectionErrorCode) {
            AppLogger.debug("connectRongYun2", "one key login connectIM onError: errorCode=$errorCode")
            // Token expiry and timeout get their own callbacks; every other error code goes to
            // onError.
            when (errorCode) {
                ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE -> listener?.onTokenExpired()
                ConnectionErrorCode.RC_CONNECT_TIMEOUT -> listener?.onTimeout()
                else -> listener?.onError(errorCode)
            }
        }

        override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {
            // Reduces the database status to a boolean that is true only for
            // DATABASE_OPEN_SUCCESS.
            listener?.onDatabaseOpened(
                code == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS
            )
        }
    }

    interface ConnectListener {
        fun onSuccess(userId: String?)
        fun onTokenExpired()
        fun onTimeout()
        fun onError(errorCode: ConnectionErrorCode)
        fun onDatabaseOpened(isSuccess: Boolean)
    }
}
