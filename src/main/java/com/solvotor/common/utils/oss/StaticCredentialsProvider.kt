/*
 * Gives back the same fixed credentials on every refresh, never fetching or expiring.
 */
package com.solvotor.common.utils.oss

class StaticCredentialsProvider(private val credentials: OssStsCredentials) : OssClient {
    override suspend fun refresh(): OssStsCredentials = credentials
}
