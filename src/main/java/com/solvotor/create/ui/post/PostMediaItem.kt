/*
 * Holds one post attachment; each new item gets a random UUID id and starts Uploading with no
 * remote or cover URL.
 */
package com.solvotor.create.ui.post

import java.util.UUID

data class PostMediaItem(
    val id: String = UUID.randomUUID().toString(),
    val localPath: String,
    val remoteUrl: String? = null,
    val videoCoverUrl: String? = null,
    val isVideo: Boolean = false,
    val uploadState: PostMediaUploadState = PostMediaUploadState.Uploading
)
