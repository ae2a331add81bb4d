/*
 * Holds the key pair and security token that a refresh returns.
 */
package com.solvotor.common.utils.oss

data class OssStsCredentials(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
)
