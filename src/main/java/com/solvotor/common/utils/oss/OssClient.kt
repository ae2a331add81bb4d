package com.solvotor.common.utils.oss

/**
 * Supplies the STS credentials of an upload. Both are suspend functions; release does nothing
 * unless a provider overrides it.
 */
interface OssClient {
    suspend fun refresh(): OssStsCredentials

    suspend fun release() {
    }
}
