/*
 * Runs a report form: UI state holds the chosen reason, the description, up to six image paths and
 * the reported target, and submitEnabled is recomputed after each reason or description edit.
 * Picker requests, errors and success reach the screen as one-shot effects. On submit, reason,
 * description and target are checked first, then each image is uploaded to OSS in order on the IO
 * dispatcher. The returned URLs are joined with commas into one report request sent through
 * UserService. Uploads must finish before the request because it carries their URLs, so any failed
 * upload aborts the whole submission.
 */
package com.solvotor.personal.ui.report

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.UserReportRequestVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.oss.OssFolder
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ReportVM @Inject constructor(
    private val userRepository: UserService,
    @ApplicationContext private val appContext: Context,
) : BaseViewModel<ReportUiState, ReportAction>() {
    override fun createInitialState(): ReportUiState = ReportUiState()

    override fun onEvent(action: ReportAction) {
        when (action) {
            ReportAction.LoadData -> resetForm()
            is ReportAction.SetReportParams -> updateState {
                it.copy(businessId = action.businessId, businessType = action.businessType)
            }
            is ReportAction.OnReasonSelected -> onReasonSelected(action.reason)
            is ReportAction.OnDescriptionChanged -> onDescriptionChanged(action.text)
            ReportAction.OnAddImageClick -> showImagePicker()
            is ReportAction.OnRemoveImage -> removeImage(action.path)
            ReportAction.OnSubmitClick -> submitReport()
        }
    }

    /**
     * True only when the reason id is non-null and not whitespace and the description has a
     * non-whitespace character.
     */
    fun isSubmittable(reasonId: String?, description: String): Boolean =
        reasonId?.isNotBlank() == true && description.isNotBlank()

    fun showImagePicker() {
        viewModelScope.launch { sendEffect(ReportEffect.ShowImagePicker) }
    }

    fun addImages(imagePaths: List<String>) {
        updateState {
            // New paths go after existing ones before truncating, so with 4 images and 3 new paths
            // the last new path is dropped; duplicates are kept.
            it.copy(images = (it.images + imagePaths).take(6))
        }
    }

    fun removeImage(imagePath: String) {
        updateState {
            // Drops every entry equal to the path, so duplicate paths are all removed at once.
            it.copy(images = it.images.filter { path -> path != imagePath })
        }
    }

    fun onReasonSelected(reason: ReportReason) {
        updateState {
            it.copy(
                selectedReasonId = reason.id,
                submitEnabled = isSubmittable(reason.id, it.description)
            )
        }
    }

    fun onDescriptionChanged(text: String) {
        // Description is capped at 120 characters
        val limitedText = if (text.length > 120) text.take(120) else text
        updateState {
            it.copy(
                description = limitedText,
                submitEnabled = isSubmittable(it.selectedReasonId, limitedText)
            )
        }
    }

    fun submitReport() {
        // State is read once here, and all checks run synchronously before any coroutine starts.
        val state = uiState.value
        val reasonId = state.selectedReasonId
        val description = state.description
        val businessId = state.businessId
        val businessType = state.businessType

        if (reasonId.isNullOrBlank()) {
            viewModelScope.launch { sendEffect(ReportEffect.ShowErrorMessage("请选择举报原因")) }
            return
        }
        if (description.isBlank()) {
            viewModelScope.launch { sendEffect(ReportEffect.ShowErrorMessage("请填写举报说明")) }
            return
        }
        // The target needs a non-blank businessId and a businessType from 1 to 6.
        if (businessId.isBlank() || !isValidBusinessType(businessType)) {
            viewModelScope.launch { sendEffect(ReportEffect.ShowErrorMessage("举报对象无效")) }
            return
        }

        viewModelScope.launch {
            // Each exit path below sets isLoading back to false.
            updateState { it.copy(isLoading = true) }
            val uploadedImages = mutableListOf<String>()
            // Stops at the first image that fails to upload
            for (imagePath in uiState.value.images) {
                val uploadedUrl = uploadImage2Oss(imagePath)
                if (uploadedUrl.isNullOrBlank()) {
                    updateState { it.copy(isLoading = false) }
                    sendEffect(ReportEffect.ShowErrorMessage("图片上传失败"))
                    return@launch
                }
                uploadedImages.add(uploadedUrl)
            }
            // The label, not the id, is sent as the type; an id missing from ReportReasons is sent
            // as is.
            val reasonLabel = ReportReasons.getReasons().find { it.id == reasonId }?.label ?: reasonId
            val request = UserReportRequestVO(
                type = reasonLabel,
                businessId = businessId,
                businessType = businessType,
                content = description,
                urls = uploadedImages.joinToString(",")
            )
            when (val result = userRepository.reportUser(request)) {
                is ResultWrapper.Success -> {
                    updateState { it.copy(isLoading = false) }
                    sendEffect(ReportEffect.ShowSubmitSuccess)
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(isLoading = false) }
                    sendEffect(
                        ReportEffect.ShowErrorMessage(
                            result.exception.message ?: "举报失败，请稍后重试"
                        )
                    )
                }
            }
        }
    }

    private fun resetForm() {
        updateState { it.copy() }
    }

    fun isValidBusinessType(type: Int): Boolean = type in setOf(1, 2, 3, 4, 5, 6)

    suspend fun uploadImage2Oss(filePath: String): String? = withContext(Dispatchers.IO) {
        AppLogger.debug("ReportVM", filePath)
        // A parse failure gives null and falls to the else branch, which treats the string as a
        // plain file path.
        val uri = runCatching { Uri.parse(filePath) }.getOrNull()
        val objectKey = buildObjectKey(uri, filePath)
        val scheme = uri?.scheme?.lowercase()
        val result = when {
            uri != null && scheme == "content" -> {
                // Content URIs are read through the ContentResolver, file URIs by their path part,
                // and anything else, such as a scheme-less path, by the raw string.
                OssUploader.uploadUri(appContext.contentResolver, uri, objectKey)
            }
            uri != null && scheme == "file" -> {
                OssUploader.uploadFile(uri.path.orEmpty(), objectKey)
            }
            else -> {
                OssUploader.uploadFile(filePath, objectKey)
            }
        }
        return@withContext when (result) {
            is UploadResult.UploadSuccess -> {
                AppLogger.debug("ReportVM", "上传成功->${result.url}")
                result.url
            }
            is UploadResult.UploadFailure -> {
                // On failure a toast is shown and the error is logged, and the null return makes
                // submitReport stop.
                ToastUtils.show("上传失败", 3)
                AppLogger.error(
                    "ReportVM",
                    "上传失败->code:${result.code}, msg:${result.message}"
                )
                null
            }
        }
    }

    fun buildObjectKey(uri: android.net.Uri?, filePath: String): String {
        val scheme = uri?.scheme?.lowercase()
        val extension = when {
            uri != null && scheme == "content" -> {
                // For content URIs the extension comes from the MIME type, since such URIs need
                // not end in a file suffix.
                val mimeType = appContext.contentResolver.getType(uri)
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.orEmpty())
            }
            uri != null && scheme == "file" -> uri.path?.substringAfterLast('.', "")
            else -> filePath.substringAfterLast('.', "")
        }
        // A path with no dot gives an empty suffix from substringAfterLast, so the key ends in
        // jpg.
        val safeExtension = if (!extension.isNullOrBlank()) extension else "jpg"
        val timestamp = System.currentTimeMillis()
        // The upper bound is exclusive, so the value is always six digits.
        val random = Random.nextInt(100000, 999999)
        val fileName = "${timestamp}_$random.$safeExtension"
        // Keys take the form static/<Report folder name>/<millis>_<six digits>.<ext>; the time and
        // random part keep repeated uploads of one file apart.
        return "static/${OssFolder.Report.name}/$fileName"
    }
}
