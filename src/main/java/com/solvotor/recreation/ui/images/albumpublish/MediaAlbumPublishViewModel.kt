/*
 * Drives a screen that publishes a new media album and manages the user's existing albums. Picked
 * media goes through addMedia, which merges and caps the list and then starts one background
 * upload per newly added item; each upload either stamps the item with its remote URLs or removes
 * it from the list. confirmCreate later builds the create request from whatever items already hold
 * a remote URL. Sorting and deleting existing albums call the service directly and update the
 * shared state flow, which is the only state every method reads and writes.
 */
package com.solvotor.recreation.ui.images.albumpublish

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
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.common.model.dto.MediaAlbumSortItemDto
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import com.solvotor.recreation.ui.images.parseAlbums
import com.solvotor.recreation.ui.post.WorkPostMediaItem
import com.solvotor.recreation.ui.post.WorkPostMediaUploadState
import api.MediaWorkService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MediaAlbumPublishViewModel @Inject constructor(
    @ApplicationContext
    private val appContext: Context,
    private val recreationRepository: MediaWorkService,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The existing albums come from the saved-state entry "extra_albums_json", parsed once when
     * the view model is created.
     */
    private val state = MutableStateFlow(
        MediaAlbumPublishUiState(
            existingAlbums = parseAlbums(savedStateHandle.get<String>("extra_albums_json"))
        )
    )
    val uiState = state.asStateFlow()

    fun addMedia(medias: List<LocalMedia>) {
        if (medias.isEmpty()) return
        val incomingItems = medias.map { media ->
            WorkPostMediaItem(
                localPath = media.availablePath,
                isVideo = isVideoMedia(media)
            )
        }
        // The number of existing albums limits how many new images fit, as computed in
        // mergeMediaItems.
        val existingCount = state.value.existingAlbums.size
        val mergedList = mergeMediaItems(
            current = state.value.mediaItems,
            incoming = incomingItems,
            existingCount = existingCount
        )
        // Incrementing the trigger, rather than setting a flag, gives each pick a new value, so
        // the list can scroll to the start even after several picks in a row.
        state.update { currentState ->
            currentState.copy(
                pendingMediaItems = mergedList,
                mediaListScrollToStartTrigger = currentState.mediaListScrollToStartTrigger + 1
            )
        }
        // Only incoming items that survived the merge and cap are uploaded; items dropped by the
        // cap never start an upload.
        val uploadTargets = mergedList.filter {
            incomingItems.any { item -> item.id == it.id }
        }
        uploadTargets.forEach { item ->
            uploadMedia(item.id, item.localPath, item.isVideo)
        }
    }

    /**
     * Removing an item does not cancel an upload already running for it; that upload's later
     * update matches no id and so changes nothing.
     */
    fun removeItem(itemId: String) {
        state.update { currentState ->
            currentState.copy(
                pendingMediaItems = currentState.mediaItems.filterNot { it.id == itemId }
            )
        }
    }

    fun reorderAlbums(reordered: List<PersonalImagesAlbumUiModel>) {
        // Skips lists with one album or none, and any reorder that arrives while a previous sort
        // request is still running.
        if (reordered.size <= 1 || state.value.isUpdatingSort) return
        val currentIds = state.value.existingAlbums.map { it.id }
        val targetIds = reordered.map { it.id }
        if (currentIds == targetIds) return
        // The new order is applied locally before the request is sent, so the list shows the drag
        // straight away.
        state.update { it.copy(existingAlbums = reordered) }
        submitAlbumSort(reordered)
    }

    fun submitAlbumSort(albums: List<PersonalImagesAlbumUiModel>) {
        viewModelScope.launch {
            state.update { it.copy(isUpdatingSort = true) }
            // Positions are sent 1-based: albums [A, B, C] become A→1, B→2, C→3.
            val sortList = albums.mapIndexed { index, album ->
                MediaAlbumSortItemDto(
                    id = album.id,
                    sortOrder = index + 1
                )
            }
            val result = recreationRepository.sortMediaAlbums(sortList)
            when (result) {
                is ResultWrapper.Success -> {
                    state.update { it.copy(isUpdatingSort = false) }
                }

                is ResultWrapper.Failure -> {
                    state.update { it.copy(isUpdatingSort = false) }
                    val message = result.exception.message.orEmpty()
                    // Falls back to a fixed message when the exception carries no usable text.
                    ToastUtils.show(message.ifBlank { "排序更新失败" })
                }
            }
        }
    }

    // Images are merged with the current images and capped; a pick without images keeps only its first item
    fun mergeMediaItems(
        current: List<WorkPostMediaItem>,
        incoming: List<WorkPostMediaItem>,
        existingCount: Int
    ): List<WorkPostMediaItem> {
        // An empty pick leaves the current list unchanged.
        if (incoming.isEmpty()) return current
        val hasImage = incoming.any { it.isVideo.not() }
        if (hasImage.not()) {
            // If the pick holds only videos, just its first video is kept and every current item
            // is replaced.
            return incoming.take(1)
        }
        // Worked example: with 3 existing albums, remain = min(11, 8) = 8; with 12 existing
        // albums, 11 − 12 = −1 is raised to 0, so no images are kept.
        val remain = minOf(11, 11 - existingCount).coerceAtLeast(0)
        val filtered = incoming.filter { it.isVideo.not() }
        // New images come first, so when the total exceeds the cap the trailing current images are
        // the ones dropped; any videos in a mixed pick, and any current videos, are discarded.
        return (filtered + current.filter { it.isVideo.not() }).take(remain)
    }

    fun confirmCreate(onSuccess: () -> Unit) {
        val currentState = state.value
        // Ignores the call when the state says the album cannot be submitted yet or another
        // operation is running.
        if (currentState.canSubmit.not() || currentState.isBusy) return
        viewModelScope.launch {
            state.update { it.copy(isSubmitting = true) }
            val isVideo = currentState.hasVideos
            // Items without a remote URL are left out of the request.
            val imageUrls = currentState.mediaItems
                .filterNot { it.isVideo }
                .mapNotNull { it.remoteUrl }
            val videoItem = currentState.mediaItems.firstOrNull { it.isVideo }
            // Album type 2 carries only the video URL and cover, and type 1 carries the image URL
            // list; the name is a fixed string.
            val dto = MediaAlbumCreateDto(
                name = "影像集",
                albumType = if (isVideo) 2 else 1,
                mediaUrls = if (isVideo) null else imageUrls,
                videoUrl = videoItem?.remoteUrl,
                videoCover = videoItem?.videoCoverUrl
            )
            val result = recreationRepository.createMediaAlbum(dto)
            if (result is ResultWrapper.Success) {
                state.update { it.copy(isSubmitting = false) }
                ToastUtils.show("发布成功")
                onSuccess.invoke()
            }
            if (result is ResultWrapper.Failure) {
                state.update { it.copy(isSubmitting = false) }
                val message = result.exception.message.orEmpty()
                ToastUtils.show(message.ifBlank { "发布失败" })
            }
        }
    }

    fun deleteExistingAlbum(albumId: Long) {
        // Non-positive ids are ignored without a request.
        if (albumId <= 0L) return
        viewModelScope.launch {
            val result = recreationRepository.removeMediaAlbum(albumId)
            if (result is ResultWrapper.Success) {
                // The album is removed locally only after the server confirms the deletion.
                state.update { current ->
                    val updatedExisting = current.existingAlbums.filter { album ->
                        album.id != albumId
                    }
                    current.copy(existingAlbums = updatedExisting)
                }
            }
            if (result is ResultWrapper.Failure) {
                val message = result.exception.message.orEmpty()
                ToastUtils.show(message.ifBlank { "删除失败" })
            }
        }
    }

    /**
     * Each item uploads in its own coroutine. Any failure removes that item from the list and
     * shows a toast, so no failed item stays in the list.
     */
    private fun uploadMedia(itemId: String, filePath: String, isVideo: Boolean) {
        viewModelScope.launch {
            if (isVideo) {
                uploadVideoWithCover(itemId, filePath)
                return@launch
            }
            val mediaUrl = uploadToOss(
                filePath = filePath,
                isVideo = false
            )
            if (mediaUrl.isNullOrBlank()) {
                removeItemById(itemId)
                ToastUtils.show("上传失败")
                return@launch
            }
            updateUploadedItem(itemId, mediaUrl, null)
        }
    }

    /**
     * The cover is extracted first so a video without a usable frame is never uploaded. The
     * temporary cover file is deleted on every path after extraction, whether the video or cover
     * upload succeeds or fails.
     */
    private suspend fun uploadVideoWithCover(itemId: String, filePath: String) {
        val coverPath = extractVideoFirstFrame(filePath)
        if (coverPath.isNullOrBlank()) {
            removeItemById(itemId)
            ToastUtils.show("视频封面提取失败")
            return
        }
        val videoUrl = uploadToOss(
            filePath = filePath,
            isVideo = true
        )
        if (videoUrl.isNullOrBlank()) {
            deleteFile(coverPath)
            removeItemById(itemId)
            ToastUtils.show("上传失败")
            return
        }
        val coverUrl = uploadToOss(
            filePath = coverPath,
            isVideo = false
        )
        deleteFile(coverPath)
        if (coverUrl.isNullOrBlank()) {
            removeItemById(itemId)
            ToastUtils.show("视频封面上传失败")
            return
        }
        updateUploadedItem(itemId, videoUrl, coverUrl)
    }

    /**
     * Runs on the IO dispatcher and returns the uploaded URL, or null on failure, which every
     * caller treats as a failed upload.
     */
    private suspend fun uploadToOss(filePath: String, isVideo: Boolean): String? {
        return withContext(Dispatchers.IO) {
            val uriSource = runCatching { Uri.parse(filePath) }.getOrNull()
            val objectKey = ObjectKeyGenerator.generateMediaKey(
                context = appContext,
                uri = uriSource,
                fallbackPath = filePath,
                isVideo = isVideo
            )
            // A plain filesystem path parses to a URI with no scheme and takes the else branch, so
            // the raw path is uploaded as a file.
            val result = when (uriSource?.scheme?.lowercase(Locale.ROOT)) {
                "content" -> OssUploader.uploadUri(
                    resolver = appContext.contentResolver,
                    uri = uriSource,
                    key = objectKey
                )

                "file" -> OssUploader.uploadFile(
                    filePath = uriSource.path.orEmpty(),
                    key = objectKey
                )

                else -> OssUploader.uploadFile(
                    filePath = filePath,
                    key = objectKey
                )
            }
            when (result) {
                is UploadResult.UploadSuccess -> result.url
                is UploadResult.UploadFailure -> {
                    AppLogger.error(
                        TAG, "上传失败->code:${result.code}, msg:${result.message}"
                    )
                    null
                }
            }
        }
    }

    /**
     * The URL, the cover (null for images) and the success state are set together on the item
     * whose id matches.
     */
    private fun updateUploadedItem(itemId: String, remoteUrl: String?, coverUrl: String?) {
        state.update { current ->
            current.copy(
                pendingMediaItems = current.mediaItems.map {
                    if (it.id == itemId) {
                        it.copy(
                            remoteUrl = remoteUrl,
                            videoCoverUrl = coverUrl,
                            uploadState = WorkPostMediaUploadState.Success
                        )
                    } else it
                }
            )
        }
    }

    private fun removeItemById(itemId: String) {
        state.update { current ->
            current.copy(
                pendingMediaItems = current.mediaItems.filterNot { it.id == itemId }
            )
        }
    }

    /**
     * Returns the absolute path of a JPEG in the cache directory, or null when no frame can be
     * read, the image cannot be written, or any error is thrown.
     */
    private suspend fun extractVideoFirstFrame(videoPath: String): String? = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            val uri = runCatching { Uri.parse(videoPath) }.getOrNull()
            val scheme = uri?.scheme?.lowercase(Locale.ROOT).orEmpty()
            when (scheme) {
                "content" -> retriever.setDataSource(appContext, uri)
                "file" -> retriever.setDataSource(uri?.path.orEmpty())
                else -> retriever.setDataSource(videoPath)
            }
            // First asks for the sync frame closest to time 0, then falls back to the retriever's
            // default frame.
            bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: retriever.getFrameAtTime()
            val targetBitmap = bitmap ?: return@withContext null
            val coverFile = File(
                appContext.cacheDir,
                "media_album_video_cover_${System.currentTimeMillis()}.jpg"
            )
            FileOutputStream(coverFile).use { output ->
                val success = targetBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
                // Returns null from the whole extraction if JPEG compression at quality 90 reports
                // failure.
                if (success.not()) return@withContext null
            }
            coverFile.absolutePath
        } catch (error: Throwable) {
            AppLogger.warn(TAG, "视频首帧提取异常", error)
            null
        } finally {
            // The bitmap is recycled once it has been written to disk. The retriever is released
            // on every path, and errors from release are swallowed.
            bitmap?.recycle()
            runCatching { retriever.release() }
        }
    }

    private fun deleteFile(path: String) {
        // A failed deletion is ignored and only leaves a file in the cache.
        runCatching {
            File(path).delete()
        }
    }

    /**
     * The MIME type decides when present; without one, any positive duration marks the media as
     * video.
     */
    private fun isVideoMedia(media: LocalMedia): Boolean {
        val hasMimeType = media.mimeType.isNullOrBlank().not()
        if (hasMimeType) return PictureMimeType.isHasVideo(media.mimeType)
        return media.duration > 0
    }

    companion object {
        const val TAG = "MediaAlbumPublishVM"
    }
}
