/*
 * Holds the state of a post-creation screen (title, body and selected media) in one StateFlow, and
 * publishes it as a media work. Each newly added media item is written into state first and then
 * uploaded in its own coroutine. Every later state change that touches the media list recomputes
 * the aggregated image, video and cover URLs through collectUploadedUrls. A video is only kept
 * once its first-frame cover has been extracted to the cache, the video and the cover have both
 * been uploaded, and the temporary cover file has been deleted. publish reads the current snapshot
 * and sends a single create request built from it.
 */
package com.solvotor.recreation.ui.post

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import api.MediaWorkService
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
class WorkPostViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val recreationRepository: MediaWorkService,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Is 1 only when the saved-state argument is exactly true; a missing or false value gives 0.
     * The value is sent unchanged as isFirstWork.
     */
    private val firstWork = if (savedStateHandle.get<Boolean>("extra_is_first_work") == true) 1 else 0

    private val _uiState = MutableStateFlow(WorkPostUiState())
    val uiState: StateFlow<WorkPostUiState> = _uiState.asStateFlow()

    fun setTitle(value: String) {
        _uiState.update { state -> state.copy(title = value) }
    }

    fun setContent(value: String) {
        _uiState.update { state -> state.copy(body = value) }
    }

    /**
     * Merges the picked media into the list, bumps the scroll trigger so the list returns to its
     * start, and then starts uploads. An empty pick is ignored, so the trigger does not change.
     */
    fun addSelectedMedia(medias: List<LocalMedia>) {
        if (medias.isEmpty()) return
        val newItems =
            medias.map { media ->
                WorkPostMediaItem(
                    localPath = media.availablePath,
                    isVideo = isVideoMedia(media),
                )
            }

        val updatedItems = limitMediaSelection(_uiState.value.mediaItemList, newItems)
        _uiState.update { state ->
            state.copy(
                mediaItems = updatedItems,
                mediaListScrollToStartTrigger = state.mediaListScrollToStartTrigger + 1,
            )
        }

        // Uploads only the items that came from this call and survived the limit. Already-present
        // items keep their upload, and new items cut by the limit are never uploaded.
        val newIds = newItems.map { item -> item.id }.toSet()
        updatedItems
            .filter { item -> item.id in newIds }
            .forEach { item ->
                uploadMedia(
                    itemId = item.id,
                    filePath = item.localPath,
                    isVideo = item.isVideo,
                )
            }
    }

    /**
     * Recomputes the aggregated URLs so a discarded item's URL is not published. If its upload
     * finishes later, updateItemUpload finds no matching id and re-adds nothing.
     */
    fun discardMediaItem(itemId: String) {
        _uiState.update { state ->
            val updatedItems = state.mediaItemList.filterNot { item -> item.id == itemId }
            val uploadedMedia = collectUploadedUrls(updatedItems)
            state.copy(
                mediaItems = updatedItems,
                mediaUrls = uploadedMedia.imageUrls,
                videoUrl = uploadedMedia.videoUrl,
                videoCoverUrl = uploadedMedia.videoCoverUrl,
            )
        }
    }

    fun publish(onSuccess: () -> Unit) {
        val state = _uiState.value
        // Does nothing if the state cannot be published or a publish is already running, so
        // repeated taps send one request.
        if (!state.canPublish || state.isPublishingState) return
        viewModelScope.launch {
            _uiState.update { it.copy(isPublishing = true) }
            // The request is built from the snapshot taken before launch, so edits made while it
            // is pending are not sent. With a video item, mediaType is 2 and only the video and
            // cover URLs are set. Otherwise mediaType is 1 and the image URLs are comma-joined,
            // e.g. ["a","b"] gives "a,b".
            val result = recreationRepository.createMediaWork(
                MediaWorkCreateDto(
                    title = state.titleText.trim(),
                    content = state.bodyText.trim(),
                    mediaType = if (state.hasVideoItem) 2 else 1,
                    mediaUrls = if (!state.hasVideoItem) state.mediaUrlList.joinToString(",") else null,
                    videoUrl = if (state.hasVideoItem) state.videoUrlText else null,
                    videoCover = if (state.hasVideoItem) state.coverUrl else null,
                    isFirstWork = firstWork
                )
            )
            if (result is ResultWrapper.Success) {
                _uiState.update { it.copy(isPublishing = false) }
                ToastUtils.show("发布成功")
                // onSuccess runs only after isPublishing has been cleared and the toast has been
                // shown.
                onSuccess()
            }
            if (result is ResultWrapper.Failure) {
                _uiState.update { it.copy(isPublishing = false) }
                val errorMsg = result.exception.message
                // Shows the server error message, or a generic failure text when that message is
                // null or blank.
                ToastUtils.show(if (errorMsg.isNullOrBlank()) "发布失败" else errorMsg)
            }
        }
    }

    private fun uploadMedia(
        itemId: String,
        filePath: String,
        isVideo: Boolean,
    ) {
        // Runs in viewModelScope, so an upload still in flight is cancelled when the view model is
        // cleared. A failed image upload removes its item instead of leaving it in a pending
        // state.
        viewModelScope.launch {
            if (isVideo) {
                uploadVideoWithCover(itemId, filePath)
            } else {
                val uploadedUrl = uploadToOss(filePath = filePath, isVideo = false)
                if (!uploadedUrl.isNullOrBlank()) {
                    updateItemUpload(itemId = itemId, remoteUrl = uploadedUrl)
                } else {
                    removeMediaItem(itemId)
                    ToastUtils.show("上传失败")
                }
            }
        }
    }

    /**
     * Marks the matching item as Success with its remote URLs, then refreshes the aggregated
     * fields from the whole list.
     */
    private fun updateItemUpload(
        itemId: String,
        remoteUrl: String,
        videoCoverUrl: String? = null,
    ) {
        _uiState.update { state ->
            val updatedItems = state.mediaItemList.map { item ->
                if (item.id == itemId) {
                    item.copy(
                        remoteUrl = remoteUrl,
                        videoCoverUrl = videoCoverUrl,
                        uploadState = WorkPostMediaUploadState.Success,
                    )
                } else {
                    item
                }
            }
            val uploadedMedia = collectUploadedUrls(updatedItems)
            state.copy(
                mediaItems = updatedItems,
                mediaUrls = uploadedMedia.imageUrls,
                videoUrl = uploadedMedia.videoUrl,
                videoCoverUrl = uploadedMedia.videoCoverUrl,
            )
        }
    }

    private fun removeMediaItem(itemId: String) {
        _uiState.update { state ->
            val updatedItems = state.mediaItemList.filterNot { item -> item.id == itemId }
            val uploadedMedia = collectUploadedUrls(updatedItems)
            state.copy(
                mediaItems = updatedItems,
                mediaUrls = uploadedMedia.imageUrls,
                videoUrl = uploadedMedia.videoUrl,
                videoCoverUrl = uploadedMedia.videoCoverUrl,
            )
        }
    }

    /**
     * Extracts the cover before any upload, so no video is uploaded when no frame can be read. Any
     * later failure removes the item, so a video stays in the list only when both its video URL
     * and its cover URL exist.
     */
    private suspend fun uploadVideoWithCover(itemId: String, filePath: String) {
        val coverPath = extractVideoFirstFrame(filePath)
        if (coverPath.isNullOrBlank()) {
            removeMediaItem(itemId)
            ToastUtils.show("视频封面提取失败")
            return
        }

        val videoUrl = uploadToOss(filePath = filePath, isVideo = true)
        if (videoUrl.isNullOrBlank()) {
            // Deletes the cache cover file on this failure path as well as after the cover upload,
            // so the extracted file never outlives this call.
            coverPath.deleteFile()
            removeMediaItem(itemId)
            ToastUtils.show("上传失败")
            return
        }

        val coverUrl = uploadToOss(filePath = coverPath, isVideo = false)
        coverPath.deleteFile()
        if (!coverUrl.isNullOrBlank()) {
            updateItemUpload(
                itemId = itemId,
                remoteUrl = videoUrl,
                videoCoverUrl = coverUrl,
            )
        } else {
            removeMediaItem(itemId)
            ToastUtils.show("视频封面上传失败")
        }
    }

    /**
     * Runs on the IO dispatcher and chooses the upload call by URI scheme. A "content" URI is read
     * through the content resolver, a "file" URI uploads its path, and a bare path such as
     * "/sdcard/a.jpg" has no scheme and is uploaded as given. Returns the URL, or null after
     * logging the failure code.
     */
    private suspend fun uploadToOss(filePath: String, isVideo: Boolean): String? = withContext(Dispatchers.IO) {
        val uri = runCatching { Uri.parse(filePath) }.getOrNull()
        val objectKey = ObjectKeyGenerator.generateMediaKey(
            context = appContext,
            uri = uri,
            fallbackPath = filePath,
            isVideo = isVideo
        )
        when (uri?.scheme?.lowercase()) {
            "content" -> uri.let { OssUploader.uploadUri(appContext.contentResolver, it, objectKey) }
            "file" -> OssUploader.uploadFile(uri.path.orEmpty(), objectKey)
            else -> OssUploader.uploadFile(filePath, objectKey)
        }.let { result ->
            when (result) {
                is UploadResult.UploadSuccess -> result.url
                is UploadResult.UploadFailure -> {
                    AppLogger.error(TAG, "上传失败->code:${result.code}, msg:${result.message}")
                    null
                }
            }
        }
    }

    /**
     * Returns the path of a JPEG cover written to the cache directory, or null when no frame is
     * available, compression fails or anything throws.
     */
    private suspend fun extractVideoFirstFrame(videoPath: String): String? = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        var frameBitmap: Bitmap? = null
        try {
            val uri = runCatching { Uri.parse(videoPath) }.getOrNull()
            when (uri?.scheme?.lowercase()) {
                "content" -> retriever.setDataSource(appContext, uri)
                "file" -> retriever.setDataSource(uri.path.orEmpty())
                else -> retriever.setDataSource(videoPath)
            }
            // Asks for the sync frame closest to time 0 and falls back to whatever frame the
            // retriever picks by default.
            frameBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: retriever.getFrameAtTime()
            val bitmap = frameBitmap ?: return@withContext null
            val outputFile = File(appContext.cacheDir, "work_post_video_cover_${System.currentTimeMillis()}.jpg")
            FileOutputStream(outputFile).use { outputStream ->
                val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                if (success) outputFile.absolutePath else null
            }
        } catch (error: Throwable) {
            AppLogger.warn(TAG,"视频首帧提取异常", error)
            null
        } finally {
            // Runs on every exit path. The bitmap is no longer needed once it has been compressed,
            // and the retriever's release errors are swallowed.
            frameBitmap?.recycle()
            runCatching { retriever.release() }
        }
    }

    // A selection of only videos keeps a single video; otherwise new images are merged ahead of existing images, up to 9.
    private fun limitMediaSelection(
        currentItems: List<WorkPostMediaItem>,
        newItems: List<WorkPostMediaItem>,
    ): List<WorkPostMediaItem> {
        if (newItems.isEmpty()) return currentItems

        // Example: current [img1, img2, video] with new [v1, v2] gives [v1]. The same current list
        // with new [img3, v3] gives [img3, img1, img2], because videos mixed into a pick and any
        // existing video are dropped.
        return if (newItems.all { item -> item.isVideo }) {
            newItems.take(1)
        } else {
            val newImages = newItems.filterNot { item -> item.isVideo }
            val existingImages = currentItems.filterNot { item -> item.isVideo }
            (newImages + existingImages).take(9)
        }
    }

    private fun isVideoMedia(media: LocalMedia): Boolean {
        // Without a MIME type, a positive duration is taken to mean a video.
        return if (media.mimeType.isNullOrBlank()) {
            media.duration > 0
        } else {
            PictureMimeType.isHasVideo(media.mimeType)
        }
    }

    /**
     * Image URLs come only from uploaded images, in list order, skipping those with no remote URL
     * yet. The video fields come from the first video item only.
     */
    fun collectUploadedUrls(items: List<WorkPostMediaItem>): UploadedMediaUrls {
        val imageUrls = items.filterNot { it.isVideo }.mapNotNull { it.remoteUrl }
        val videoItem = items.firstOrNull { it.isVideo }
        return UploadedMediaUrls(
            imageUrls = imageUrls,
            videoUrl = videoItem?.remoteUrl,
            videoCoverUrl = videoItem?.videoCoverUrlText,
        )
    }

    private fun String.deleteFile() {
        // Deletion errors are swallowed, so a leftover cache file never fails the upload flow.
        runCatching { File(this).delete() }
    }

    /**
     * Aggregate copied into the state's mediaUrls, videoUrl and videoCoverUrl fields after every
     * media-list change.
     */
    data class UploadedMediaUrls(
        val imageUrls: List<String>,
        val videoUrl: String?,
        val videoCoverUrl: String?,
    )

    companion object {
        const val TAG = "WorkPostViewModel"
    }
}
