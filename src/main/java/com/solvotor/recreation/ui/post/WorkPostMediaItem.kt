/*
 * Describes one picked image or video for a work post and its upload progress; each item gets a
 * fresh random UUID string id unless one is passed in.
 */
package com.solvotor.recreation.ui.post

import java.util.UUID

data class WorkPostMediaItem(
    val id: String = UUID.randomUUID().toString(),
    val localPath: String,
    val remoteUrl: String? = null,   // 服务器返回的存储路径 (用于 Publish)
    val videoCoverUrl: String? = null,
    val isVideo: Boolean = false,
    val uploadState: WorkPostMediaUploadState = WorkPostMediaUploadState.Uploading
) {

    val idText: String
        get() = id

    val localPathText: String
        get() = localPath

    val remoteUrlText: String?
        get() = remoteUrl

    val isVideoFlag: Boolean
        get() = isVideo

    val uploadStateText: WorkPostMediaUploadState
        get() = uploadState

    val videoCoverUrlText: String?
        get() = videoCoverUrl

}
