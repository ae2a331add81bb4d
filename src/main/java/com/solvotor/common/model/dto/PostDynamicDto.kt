/*
 * Post request data; only videoCover is optional, defaulting to null.
 */
package com.solvotor.common.model.dto

data class PostDynamicDto(
    val roomId: Long,
    val type: String,
    val title: String,
    val content: String,
    val mediaUrls: String,
    val videoCover: String? = null,

    )
