/*
 * Holds the state of a post being composed for a room (title, body and picked media) and publishes
 * it. Each media item starts uploading to object storage as soon as it is added. addMedia merges
 * new picks into the list and launches one upload per new item. A successful upload goes through
 * updateItemUpload; a failed one goes through removeItem. Both of these, like removeItemById,
 * rebuild the state's URL fields from the item list with buildUploadedMediaUrls. publish reads
 * those URL fields. roomId must be set to a positive value before publish can send anything.
 */
package com.solvotor.create.ui.post

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.PostDynamicDto
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PostViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val coCreationRepository: RoomStoryApi
) : ViewModel() {

    companion object {
        private const val TAG = "PostViewModel"
    }

    /**
     * All changes go through update, which retries against the latest value, so concurrent upload
     * coroutines do not overwrite each other's item changes.
     */
    private val mutableState = MutableStateFlow(PostUiState())
    val state: StateFlow<PostUiState> = mutableState.asStateFlow()

    /**
     * Zero means no room has been set; publish refuses to send while this is not positive.
     */
    var roomId: Long = 0

    fun setTitle(value: String) {
        mutableState.update { it.copy(title = value) }
    }

    fun setContent(value: String) {
        mutableState.update { it.copy(body = value) }
    }

    /**
     * Each picked media must have a non-null availablePath, or the !! throws before any state
     * changes.
     */
    fun addMedia(medias: List<LocalMedia>) {
        if (medias.isEmpty()) return
        val newItems = medias.map { media ->
            PostMediaItem(
                localPath = media.availablePath!!,
                isVideo = isVideo(media)
            )
        }
        val merged = mergeMediaList(mutableState.value.mediaItems, newItems)
        // The trigger is a counter rather than a flag, so every add yields a new value the UI can
        // react to, even when the list contents look the same.
        mutableState.update { it.copy(mediaItems = merged, mediaListScrollToStartTrigger = it.mediaListScrollToStartTrigger + 1) }
        // 启动上传
        val addedIds = newItems.map { it.id }.toSet()
        merged.filter { it.id in addedIds }.forEach { item ->
            uploadMedia(item.id, item.localPath, item.isVideo)
        }
    }

    /**
     * Rebuilding the URLs here drops the removed item's uploaded URL from the publish fields. An
     * upload that finishes later finds no matching id in updateItemUpload and changes nothing.
     */
    fun removeItemById(itemId: String) {
        mutableState.update { current ->
            val filtered = current.mediaItems.filterNot { it.id == itemId }
            val urls = buildUploadedMediaUrls(filtered)
            current.copy(
                mediaItems = filtered,
                mediaUrls = urls.imageUrls,
                videoUrl = urls.videoUrl,
                videoCoverUrl = urls.videoCoverUrl
            )
        }
    }

    fun publish(onSuccess: () -> Unit) {
        val current = mutableState.value
        // Blocks a second tap while a publish is in flight, since isPublishing is checked on the
        // snapshot.
        if (!current.isReadyToPublish || current.isPublishing) return

        if (roomId <= 0) {
            ToastUtils.show("房间信息缺失，无法发布")
            return
        }

        // The post is built from the snapshot taken before launch, so edits made after the tap are
        // not sent.
        viewModelScope.launch {
            mutableState.update { it.copy(isPublishing = true) }
            val isVideoPost = current.hasVideoItem
            val dto = PostDynamicDto(
                roomId = roomId,
                type = if (isVideoPost) "VIDEO" else "IMAGE",
                title = current.title.trim(),
                content = current.body.trim(),
                mediaUrls = if (isVideoPost) {
                    // A video post sends a single URL string, or an empty string if no video URL
                    // has been recorded.
                    current.videoUrl.orEmpty()
                } else {
                    // Image URLs are sent comma-joined, e.g. ["a","b"] becomes "a,b", in list
                    // order with the newest picks first.
                    current.mediaUrls.joinToString(",")
                },
                videoCover = if (isVideoPost) current.videoCoverUrl else null
            )
            val result = coCreationRepository.postDynamic(dto)
            if (result is ResultWrapper.Success) {
                mutableState.update { it.copy(isPublishing = false) }
                ToastUtils.show("发布成功")
                onSuccess()
            }
            if (result is ResultWrapper.Failure) {
                mutableState.update { it.copy(isPublishing = false) }
                // Uses the exception message when it has text, otherwise a generic failure text.
                ToastUtils.show(result.exception.message.orEmpty().ifBlank { "发布失败" })
            }
        }
    }

    /**
     * Images and a video never coexist in the result. If any incoming item is an image, incoming
     * videos are ignored, and new images go before existing images up to 9 in total. For example,
     * 5 existing plus 6 new gives the 6 new plus the first 3 old. Existing videos are dropped in
     * that case. An all-video pick keeps only its first video and replaces the whole list.
     */
    private fun mergeMediaList(
        current: List<PostMediaItem>,
        incoming: List<PostMediaItem>
    ): List<PostMediaItem> {
        if (incoming.isEmpty()) {
            return current
        }
        if (incoming.any { !it.isVideo }) {
            val incomingImages = incoming.filter { !it.isVideo }
            val currentImages = current.filter { !it.isVideo }
            return (incomingImages + currentImages).take(9)
        }
        return incoming.take(1)
    }

    private fun isVideo(media: LocalMedia): Boolean {
        // Prefers the MIME type; when it is missing, a positive duration is taken to mean video.
        return if (media.mimeType.isNullOrBlank()) {
            media.duration > 0
        } else {
            PictureMimeType.isHasVideo(media.mimeType)
        }
    }

    /**
     * 更新媒体项上传状态
     */
    private fun updateItemUpload(id: String, uploadedUrl: String, coverUrl: String? = null) {
        // Marks the matching item as uploaded with its URL and optional cover, then refreshes the
        // publish URL fields from the new list.
        mutableState.update { current ->
            val updatedItems = current.mediaItems.map { item ->
                if (item.id == id) {
                    item.copy(
                        remoteUrl = uploadedUrl,
                        videoCoverUrl = coverUrl,
                        uploadState = PostMediaUploadState.Success
                    )
                } else item
            }
            val urls = buildUploadedMediaUrls(updatedItems)
            current.copy(
                mediaItems = updatedItems,
                mediaUrls = urls.imageUrls,
                videoUrl = urls.videoUrl,
                videoCoverUrl = urls.videoCoverUrl
            )
        }
    }

    /**
     * 上传媒体文件
     */
    private fun uploadMedia(itemId: String, filePath: String, isVideo: Boolean) {
        // Each upload runs in its own coroutine in viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            if (isVideo) {
                uploadVideoWithCover(itemId, filePath)
            } else {
                val url = uploadToOss(filePath, isVideo = false)
                if (!url.isNullOrBlank()) {
                    updateItemUpload(itemId, url)
                } else {
                    // A failed image is dropped from the list rather than kept in a failed state.
                    removeItem(itemId)
                    ToastUtils.show("上传失败")
                }
            }
        }
    }

    /**
     * The cover is extracted first, so no video is uploaded unless a cover exists. From then on,
     * the temporary cover file is deleted on every path that reaches an upload.
     */
    private suspend fun uploadVideoWithCover(id: String, videoPath: String) {
        val coverPath = extractVideoFirstFrame(videoPath)
        if (coverPath.isNullOrBlank()) {
            removeItem(id)
            ToastUtils.show("视频封面提取失败")
            return
        }
        val videoUrl = uploadToOss(videoPath, isVideo = true)
        if (videoUrl.isNullOrBlank()) {
            deleteFile(coverPath)
            removeItem(id)
            ToastUtils.show("上传失败")
            return
        }
        val coverUrl = uploadToOss(coverPath, isVideo = false)
        // The local cover is deleted whether or not its upload succeeded.
        deleteFile(coverPath)
        if (!coverUrl.isNullOrBlank()) {
            updateItemUpload(id, videoUrl, coverUrl)
        } else {
            removeItem(id)
            ToastUtils.show("视频封面上传失败")
        }
    }

    /**
     * Runs on the IO dispatcher and returns the uploaded URL, or null on any upload failure.
     */
    private suspend fun uploadToOss(filePath: String, isVideo: Boolean): String? {
        return withContext(Dispatchers.IO) {
            AppLogger.debug(TAG, filePath)
            val uri = runCatching { Uri.parse(filePath) }.getOrNull()
            val objectKey = ObjectKeyGenerator.generateMediaKey(
                context = appContext,
                uri = uri,
                fallbackPath = filePath,
                isVideo = isVideo
            )
            // The scheme is lowercased so "CONTENT" and "content" match alike. A plain filesystem
            // path has no scheme and falls to the else branch as a raw file path.
            val uploadResult = when (uri?.scheme?.lowercase()) {
                ContentResolver.SCHEME_CONTENT -> OssUploader.uploadUri(
                    appContext.contentResolver,
                    uri,
                    objectKey
                )

                ContentResolver.SCHEME_FILE -> OssUploader.uploadFile(
                    uri.path.orEmpty(),
                    objectKey
                )

                else -> OssUploader.uploadFile(filePath, objectKey)
            }
            when (uploadResult) {
                is UploadResult.UploadSuccess -> {
                    AppLogger.debug(
                        TAG,
                        "上传成功->${uploadResult.url}"
                    )
                    uploadResult.url
                }

                is UploadResult.UploadFailure -> {
                    AppLogger.warn(
                        TAG,
                        "上传失败->code:${uploadResult.code}, msg:${uploadResult.message}"
                    )
                    null
                }
            }
        }
    }

    /**
     * Returns the absolute path of a JPEG of the video's first frame in the cache directory, or
     * null when no frame can be read or written.
     */
    private suspend fun extractVideoFirstFrame(videoPath: String): String? {
        return withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            var bitmap: Bitmap? = null
            try {
                val uri = runCatching { Uri.parse(videoPath) }.getOrNull()
                // The data source is chosen by scheme in the same way as in uploadToOss, so both
                // accept the same path forms.
                when (uri?.scheme?.lowercase()) {
                    ContentResolver.SCHEME_CONTENT -> retriever.setDataSource(appContext, uri)
                    ContentResolver.SCHEME_FILE -> retriever.setDataSource(uri.path.orEmpty())
                    else -> retriever.setDataSource(videoPath)
                }
                // Asks for the sync frame nearest time 0; if that yields nothing, falls back to
                // the retriever's default frame.
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?: retriever.getFrameAtTime()

                if (bitmap == null) {
                    AppLogger.warn(
                        TAG,
                        "视频首帧提取失败: frame is null"
                    )
                    return@withContext null
                }
                val coverFile =
                    File(appContext.cacheDir, "post_video_cover_${System.currentTimeMillis()}.jpg")
                FileOutputStream(coverFile).use { outputStream ->
                    val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    if (!compressed) {
                        AppLogger.warn(
                            TAG,
                            "视频首帧写入失败"
                        )
                        return@withContext null
                    }
                }
                coverFile.absolutePath
            } catch (e: Throwable) {
                AppLogger.warn(TAG, "视频首帧提取异常", e)
                null
            } finally {
                // The bitmap is no longer needed once written, so it is recycled. release is
                // wrapped because its failure should not replace the result.
                bitmap?.recycle()
                runCatching { retriever.release() }
            }
        }
    }

    private fun deleteFile(path: String) {
        // A failed delete is ignored; it does not affect the post.
        runCatching { File(path).delete() }
    }

    /**
     * 移除媒体项
     */
    private fun removeItem(id: String) {
        // Same as removeItemById; used by the upload failure paths.
        mutableState.update { current ->
            val filtered = current.mediaItems.filterNot { it.id == id }
            val urls = buildUploadedMediaUrls(filtered)
            current.copy(
                mediaItems = filtered,
                mediaUrls = urls.imageUrls,
                videoUrl = urls.videoUrl,
                videoCoverUrl = urls.videoCoverUrl
            )
        }
    }

    /**
     * Only items with a remoteUrl count, so pending uploads are skipped. For example, 3 images
     * with 2 uploaded give 2 URLs. The video fields come from the first video item.
     */
    private fun buildUploadedMediaUrls(items: List<PostMediaItem>): UploadedMediaUrls {
        return UploadedMediaUrls(
            imageUrls = items.filter { !it.isVideo }.mapNotNull { it.remoteUrl },
            videoUrl = items.firstOrNull { it.isVideo }?.remoteUrl,
            videoCoverUrl = items.firstOrNull { it.isVideo }?.videoCoverUrl
        )
    }

    /**
     * Groups the three derived URL fields that each list change copies into the state together.
     */
    private data class UploadedMediaUrls(
        val imageUrls: List<String>,
        val videoUrl: String?,
        val videoCoverUrl: String?
    )
}
