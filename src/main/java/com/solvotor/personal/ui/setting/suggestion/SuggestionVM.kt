/*
 * A Hilt view model backs a feedback form: it holds a description, a category and up to six image
 * paths in SuggestionUiState, checks them, uploads the images to OSS one at a time and then sends
 * a FeedbackReqVO through UserService. UI events enter through onEvent, which routes to small
 * setters that wrap the pure state-transform functions inside updateState. Results reach the UI as
 * one-off effects through sendEffect, which is always called inside a coroutine, so even the
 * validation messages are launched in viewModelScope. isLoading turns true before the uploads and
 * turns false on upload failure, or after the request when the service returns Success or Failure.
 */
package com.solvotor.personal.ui.setting.suggestion

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.FeedbackReqVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.oss.OssFolder
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import api.UserService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SuggestionVM @Inject constructor(
    private val userRepository: UserService,
    @ApplicationContext private val appContext: Context
) : BaseViewModel<SuggestionUiState, SuggestionEvent>() {

    /**
     * 设置状态：问题反馈分类
     */
    fun setCategoryInState(
        item: String,
        state: SuggestionUiState
    ): SuggestionUiState {
        return state.copy(selectedFeedbackItem = item)
    }

    /**
     * 设置状态：问题描述
     */
    fun setDescriptionInState(
        description: String,
        state: SuggestionUiState
    ): SuggestionUiState {
        return state.copy(problemDescription = description)
    }

    /**
     * 上传图片到OSS，成功返回地址，失败返回null
     */
    private suspend fun uploadImage2Oss(filePath: String): String? =
        withContext(Dispatchers.IO) {
            AppLogger.instance.debug("SuggestionVM", filePath)
            // If Uri.parse throws, sourceUri becomes null and the path is later handled as a plain
            // file path.
            val sourceUri = runCatching { Uri.parse(filePath) }.getOrNull()
            val fileName = buildUploadFileName(sourceUri, filePath)
            // The scheme is lowercased with Locale.ROOT so "CONTENT" or "File" still match; a null
            // scheme or any other scheme uploads the raw path string.
            val urlNow =
                when (sourceUri?.scheme?.lowercase(Locale.ROOT)) {
                    "content" -> {
                        OssUploader.uploadUri(appContext.contentResolver, sourceUri, fileName)
                    }

                    "file" -> {
                        // A file URI with no path hands an empty string to the uploader.
                        OssUploader.uploadFile(sourceUri.path.orEmpty(), fileName)
                    }

                    else -> {
                        OssUploader.uploadFile(filePath, fileName)
                    }
                }
            // A failure shows a toast and returns null, and submitFeedback stops the whole
            // submission on that null.
            when (urlNow) {
                is UploadResult.UploadSuccess -> {
                    AppLogger.instance.debug("SuggestionVM", "上传成功->${urlNow.url}")
                    urlNow.url
                }

                is UploadResult.UploadFailure -> {
                    ToastUtils.showToast("上传失败", 3)
                    AppLogger.instance.error("SuggestionVM", "上传失败->code:${urlNow.code}, msg:${urlNow.message}")
                    null
                }
            }
        }

    /**
     * 添加图片路径列表到状态（最多6张）
     */
    fun appendImagesToState(
        list: List<String>,
        state: SuggestionUiState
    ): SuggestionUiState {
        // New paths go after the existing ones before trimming, so 4 existing plus 3 new gives 7,
        // and take(6) drops the last new one. Duplicates are kept.
        return state.copy(selectedImages = (state.selectedImages + list).take(6))
    }

    /**
     * 构建上传文件名（基于uri或文件路径）
     */
    private fun buildUploadFileName(
        sourceUri: Uri?,
        filePath: String
    ): String {
        val extension =
            when {
                // For a content URI the extension comes from the resolver's MIME type, so
                // image/png gives png; an unknown type gives an empty MIME string and no
                // extension.
                sourceUri != null && sourceUri.scheme?.lowercase(Locale.ROOT) == "content" -> {
                    val mime = appContext.contentResolver.getType(sourceUri).orEmpty()
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                }

                sourceUri != null && sourceUri.scheme?.lowercase(Locale.ROOT) == "file" -> {
                    // substringAfterLast with an empty default gives "" when there is no dot, so
                    // "/a/photo" falls through to the default.
                    sourceUri.path?.substringAfterLast('.', "")
                }

                else -> {
                    filePath.substringAfterLast('.', "")
                }
            }.takeUnless { it.isNullOrBlank() } ?: "jpg"
        val stamp = System.currentTimeMillis()
        // The upper bound is exclusive, so the number is always six digits from 100000 to 999998;
        // with the millisecond stamp this makes a name like <millis>_123456.png under static/ and
        // the Feedback folder.
        val randomNum = Random.nextInt(100000, 999999)
        return "static/${OssFolder.Feedback.name}/${stamp}_${randomNum}.${extension}"
    }

    /**
     * 移除状态中的指定图片
     */
    fun removeImageFromState(
        path: String,
        state: SuggestionUiState
    ): SuggestionUiState {
        // Every entry equal to path is removed, so duplicate paths all go at once.
        return state.copy(
            selectedImages = state.selectedImages.filterNot { it == path }
        )
    }

    /**
     * 返回当前状态的副本
     */
    fun clearStateToDefault(state: SuggestionUiState): SuggestionUiState {
        // copy() with no arguments keeps every field, so LoadData leaves the form as it is.
        return state.copy()
    }

    /**
     * 发送提交成功后的状态更新
     */
    fun clearFormOnSuccess(state: SuggestionUiState): SuggestionUiState {
        // Only the loading flag changes; the description, category and images stay in place after
        // a successful send.
        return state.copy(isLoading = false)
    }

    /**
     * 发送提交失败后的状态更新
     */
    fun clearFormOnFailure(state: SuggestionUiState): SuggestionUiState {
        return state.copy(isLoading = false)
    }

    override fun createInitialState(): SuggestionUiState = SuggestionUiState()

    override fun onEvent(event: SuggestionEvent) {
        when (event) {
            SuggestionEvent.LoadData -> resetState()
            is SuggestionEvent.OnProblemDescriptionChanged -> setDescription(event.description)
            is SuggestionEvent.OnFeedbackItemSelected -> setCategory(event.item)
            SuggestionEvent.OnAddImageClick -> showImagePicker()
            is SuggestionEvent.OnRemoveImage -> removeImage(event.imagePath)
            SuggestionEvent.OnSubmitClick -> submitFeedback()
        }
    }

    /**
     * 以当前状态的副本更新状态
     */
    private fun resetState() {
        updateState {
            clearStateToDefault(this)
        }
    }

    /**
     * 提交用户反馈
     */
    suspend fun postUserFeedback(vo: FeedbackReqVO) {
        // Only Success and Failure are handled; any other result leaves isLoading true.
        val result = userRepository.submitFeedback(vo)
        if (result is ResultWrapper.Success) {
            updateState { clearFormOnSuccess(this) }
            sendEffect(SuggestionEffect.ShowSubmitSuccess)
        }
        if (result is ResultWrapper.Failure) {
            updateState { clearFormOnFailure(this) }
            // A failure with no exception message falls back to a generic error text.
            sendEffect(SuggestionEffect.ShowErrorMessage(result.exception.message ?: "提交失败"))
        }
    }

    /**
     * 提交反馈
     */
    fun submitFeedback() {
        // The state is read once, so edits made while images upload are not part of this
        // submission.
        val currentState = uiState.value
        // The checks run in order (blank text, more than 200 UTF-16 chars, no category); the first
        // one that fails sends one message and returns before loading starts.
        if (currentState.problemDescription.isBlank()) {
            viewModelScope.launch {
                sendEffect(SuggestionEffect.ShowErrorMessage("请输入问题描述"))
            }
            return
        }
        if (currentState.problemDescription.length > 200) {
            viewModelScope.launch {
                sendEffect(SuggestionEffect.ShowErrorMessage("问题描述不能超过200字"))
            }
            return
        }
        if (currentState.selectedFeedbackItem.isBlank()) {
            viewModelScope.launch {
                sendEffect(SuggestionEffect.ShowErrorMessage("请选择反馈项"))
            }
            return
        }
        viewModelScope.launch {
            updateState {
                copy(isLoading = true)
            }
            val uploadedUrls = mutableListOf<String>()
            var uploadFailed = false
            // 逐张上传，遇到失败即停止
            for (path in currentState.selectedImages) {
                val url = uploadImage2Oss(path)
                // A success carrying a blank URL is also treated as a failure.
                if (url.isNullOrBlank()) {
                    uploadFailed = true
                    break
                }
                uploadedUrls.add(url)
            }
            if (uploadFailed) {
                updateState {
                    copy(isLoading = false)
                }
                sendEffect(SuggestionEffect.ShowErrorMessage("图片上传失败"))
                // Returning here means no request is sent when any image fails.
                return@launch
            }
            val request = FeedbackReqVO(
                content = currentState.problemDescription,
                type = currentState.selectedFeedbackItem,
                urls = uploadedUrls.takeIf { it.isNotEmpty() }?.joinToString(",")
            )
            AppLogger.instance.debug("SuggestionVM", request.toString())
            // isLoading stays true until postUserFeedback handles the result.
            postUserFeedback(request)
        }
    }

    /**
     * 设置问题描述
     */
    fun setDescription(description: String) {
        updateState {
            setDescriptionInState(description, this)
        }
    }

    /**
     * 设置问题分类
     */
    fun setCategory(item: String) {
        updateState {
            setCategoryInState(item, this)
        }
    }

    /**
     * 添加图片路径
     */
    fun setImagePaths(imagePaths: List<String>) {
        // onEvent has no branch that adds paths, so callers reach this public method directly; the
        // six-image limit applies here.
        updateState {
            appendImagesToState(imagePaths, this)
        }
    }

    /**
     * 显示图片选择器
     */
    private fun showImagePicker() {
        viewModelScope.launch {
            // Only an effect is sent; the state does not change until paths come back through
            // setImagePaths.
            sendEffect(SuggestionEffect.ShowImagePicker)
        }
    }

    /**
     * 移除图片
     */
    private fun removeImage(imagePath: String) {
        updateState {
            removeImageFromState(imagePath, this)
        }
    }
}
