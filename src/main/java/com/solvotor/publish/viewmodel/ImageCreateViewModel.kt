/*
 * Backs a screen where the user writes a prompt, optionally uploads a reference image, picks a
 * paint style and requests image generation. UI events enter through onEvent and are routed to
 * handlers that replace the state with copies through updateState. One-shot toasts and the
 * generation result go out through sendEffect. Paint styles load once from the constructor.
 * confirmEnabled is recomputed through isInputValid whenever the content or the style changes, and
 * generateImage does nothing while it is false. configure should run before polishContent so that
 * mode and storyId are set.
 */
package com.solvotor.publish.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import api.AiCreationService
import api.AppConfigApi
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.dto.GenerateType
import com.solvotor.common.model.vo.PaintStyleVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 纯配图ViewModel
 * 1、获取后台配置的绘画风格
 * 2、用户操作进行编辑，失败进行Toast提示
 * 3、生成图片，携带生成的图片地址和任务id发送生成结果
 */

@HiltViewModel
class ImageCreateViewModel @Inject constructor(
    //应用级上下文，用于获取 ContentResolver
    @param:ApplicationContext private val appContext: Context,
    private val publishRepository: AiCreationService,
    private val appConfigRepository: AppConfigApi
) : BaseViewModel<ImageCreateViewModel.ImageCreateUiState, ImageCreateViewModel.Event>() {

    /**
     * selectedStyleId holds a paint style's type as a string, the MORE_STYLE_ID sentinel, or
     * empty. confirmEnabled is never set directly and always comes from isInputValid.
     */
    data class ImageCreateUiState(
        val content: String = "", //默认为空
        val referenceImageUri: Uri? = null,
        val selectedStyleId: String = "",
        val paintStyles: List<PaintStyleVO> = emptyList(),
        val isStylePickerVisible: Boolean = false,
        val confirmEnabled: Boolean = false,
        override val isLoading: Boolean = false,
        override val errorMessage: String? = null,
        override val basUiState: BasUiState = BasUiState.DefaultBasUiState,
    ) : mvi.UiState

    sealed class Event : mvi.UiEvent {
        data class StyleSelected(val styleId: String) : Event()
        data class ContentChanged(val text: String) : Event()
        data object MoreStyleClicked : Event()
        data class ReferenceImagePicked(val filePath: String) : Event()
        data object RemoveReferenceImage : Event()
        data object StylePickerDismissed : Event()
        data object AiHelpClicked : Event()

        data object GenerateClicked : Event()
    }

    /**
     * GenerateSuccess may carry an empty list, because a null imgUrls from the server is replaced,
     * and taskId may be null.
     */
    sealed class Effect : mvi.UiEffect {
        data class ShowToast(val message: String) : Effect()
        data class GenerateSuccess(val imgUrls: List<String>, val taskId: Int?) : Effect()
    }

    override fun createInitialState(): ImageCreateUiState = ImageCreateUiState()

    /**
     * Sent as the "type" field of the polish request, and decides whether a storyId is required.
     */
    private var mode: Int = 0 //功能模式标识
    /**
     * Only configure writes this field, and it stores null for any non-positive id.
     */
    private var storyId: Int? = null //故事ID

    // 初始化
    init {
        // Until configure is called, mode 2 is in effect, so polishing needs no storyId.
        mode = MODE_SECOND
        loadPaintStyles()
    }

    companion object {

        // 润色模式，模式 1 和 3 需要 storyId
        const val MODE_FIRST = 1

        const val MODE_SECOND = 2

        const val MODE_THIRD = 3

        /**
         * take() limits the content by UTF-16 chars, so 2,500 typed chars keep the first 2,000.
         */
        const val MAX_CONTENT_LENGTH = 2_000
        const val EMPTY_STRING = ""
        /**
         * Sentinel for the "more styles" entry; isInputValid rejects it, so it can never enable
         * generation.
         */
        const val MORE_STYLE_ID = "more"

    }

    /**
     * configure(1, 0) stores storyId = null, so a later polish in mode 1 stops with the
     * missing-story toast instead of sending a request.
     */
    fun configure(newMode: Int, newStoryId: Int?) {
        mode = newMode
        storyId = newStoryId?.takeIf { it > 0 }
    }

    // ======== 用户操作响应 ========

    /**
     * 事件分发，内部进行分支判断
     */
    override fun onEvent(event: Event) {
        // The when is exhaustive over the sealed Event, so a new subclass needs a branch here.
        when (event) {
            is Event.ReferenceImagePicked -> uploadReferenceImage(event.filePath)
            is Event.ContentChanged -> setContent(event.text)
            is Event.StyleSelected -> selectStyle(event.styleId)
            Event.RemoveReferenceImage -> clearReferenceImage()
            Event.MoreStyleClicked -> showStylePicker()
            Event.StylePickerDismissed -> hideStylePicker()
            Event.AiHelpClicked -> polishContent()
            Event.GenerateClicked -> generateImage()
        }
    }


    //设置文本框内容
    fun setContent(text: String) {
        // 若输入超出了最大长度限制，则 substring
        val content = text.take(MAX_CONTENT_LENGTH)
        // Inside copy the receiver is the current state, so the style used for validation is the
        // one currently selected.
        updateState {
            copy(content = content, confirmEnabled = isInputValid(content, selectedStyleId))
        }
    }

    /**
     * Goes through onEvent so that it shares the GenerateClicked path.
     */
    fun requestGenerate() {
        onEvent(Event.GenerateClicked)
    }

    // ================= 流程响应区 ================

    /**
     * 上传参考图片，上传成功后更新为图片地址，失败时恢复原图片
     */
    fun uploadReferenceImage(filePath: String) {
        viewModelScope.launch {
            // Captured before the upload starts and written back if the upload fails.
            val previousUriStr = uiState.value.referenceImageUri
            updateState { copy(isLoading = true) }
            AppLogger.debug("ImageCreateViewModel", filePath)
            //上传图片
            val uri = runCatching { Uri.parse(filePath) }.getOrNull()
            val objectKey = ObjectKeyGenerator.generateImageKey(appContext, uri, filePath)
            // 按 uri 的 scheme 选择上传方式
            val result = when {
                // content URIs are read through the ContentResolver. file URIs are reduced to
                // their path and uploaded as a local file.
                uri != null && uri.scheme?.lowercase() == "content" ->
                    OssUploader.uploadUri(
                        resolver = appContext.contentResolver,
                        uri = uri,
                        key = objectKey
                    )

                uri != null && uri.scheme?.lowercase() == "file" ->
                    OssUploader.uploadFile(filePath = uri.path.orEmpty(), key = objectKey)

                else -> OssUploader.uploadFile(filePath = filePath, key = objectKey)
            }
            when (result) {
                is UploadResult.UploadSuccess -> {
                    AppLogger.debug("ImageCreateViewModel", "上传成功->${result.url}")
                    //替换当前
                    updateState {
                        // The local reference is replaced by the uploaded URL, and generateImage
                        // sends this URL as referenceImageUrl.
                        copy(
                            referenceImageUri = Uri.parse(result.url),
                            isLoading = false
                        )
                    }
                }

                is UploadResult.UploadFailure -> {
                    updateState {
                        // isLoading must be cleared on both outcomes, or the loading indicator
                        // would stay on.
                        copy(referenceImageUri = previousUriStr, isLoading = false)
                    }
                    sendEffect(Effect.ShowToast("上传失败"))
                    AppLogger.warn(
                        "ImageCreateViewModel",
                        "上传失败->code:${result.code}, msg:${result.message}"
                    )
                }
            }

        }

    }

    /**
     * 选择风格，再分发事件时，直接写入StateFlow，UI观察
     */
    fun selectStyle(styleId: String) {
        // Picking a style also closes the picker. Picking "more" or a non-numeric id leaves
        // confirm disabled.
        updateState {
            copy(
                selectedStyleId = styleId,
                isStylePickerVisible = false,
                confirmEnabled = isInputValid(content, styleId)
            )
        }
    }

    /**
     * 清除图片
     */
    fun clearReferenceImage() {
        // Only the image is cleared. An upload still running will later set referenceImageUri
        // again.
        updateState { copy(referenceImageUri = null) }
    }

    /**
     * 显示风格弹框
     *
     */
    private fun showStylePicker() {
        updateState {
            copy(isStylePickerVisible = true)
        }
    }

    /**
     * 隐藏风格弹框
     */
    private fun hideStylePicker() {
        updateState {
            copy(isStylePickerVisible = false)
        }
    }

    /**
     * AI润色
     */
    fun polishContent() {
        //获取当前文案
        val text = uiState.value.content.trim()
        // 校验当前模式是否需要 storyId
        val needsStory = mode == MODE_FIRST || mode == MODE_THIRD
        // Returns before isLoading is set, so no loading state needs undoing.
        if (needsStory && storyId == null) {
            viewModelScope.launch {
                sendEffect(Effect.ShowToast("缺少故事信息"))
            }
            return
        }
        //可进行AI润色
        viewModelScope.launch {
            updateState { copy(isLoading = true) }
            //拼接参数
            val params = buildMap<String, Any> {
                put("type", mode)
                put("text", text)
                // 仅在 mode == 1 或 3 时添加 storyId 字段
                if (needsStory) {
                    // storyId is only added when the mode needs it, and it was checked to be
                    // non-null above.
                    put("storyId", storyId!!)
                }
            }
            when (val result = publishRepository.polishText(params)) {
                is ResultWrapper.Success -> {
                    // A null or blank result leaves the existing content untouched. Otherwise
                    // setContent truncates the text and recomputes confirmEnabled.
                    val updatedText = result.data.polishedText?.trim().orEmpty()
                    if (updatedText.isBlank()) {
                        updateState { copy(isLoading = false) }
                        sendEffect(Effect.ShowToast("润色结果为空"))
                    } else {
                        setContent(updatedText)
                        updateState { copy(isLoading = false) }
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { copy(isLoading = false) }
                    sendEffect(Effect.ShowToast(result.exception.message ?: "润色失败"))
                }
            }

        }
    }


    fun generateImage() {
        viewModelScope.launch {
            val currentState = uiState.value
            // Returns silently, with no toast, while input is invalid.
            if (!currentState.confirmEnabled) return@launch
            // 1) 获取当前选中风格 ID
            val selectedStyleId = currentState.selectedStyleId

            // 2) 转为 Int
            val styleIntId = selectedStyleId.toIntOrNull()
            if (styleIntId == null) {
                // 提示用户先选择风格
                sendEffect(Effect.ShowToast("请先选择绘画风格"))
                return@launch
            }
            updateState { copy(isLoading = true) }
            //构造请求
            val generateReq = GenerateRoleImageDto(
                generateType = GenerateType.Group.value,
                inputText = currentState.content,
                isSync = false,
                referenceImageUrl = currentState.referenceImageUri?.toString() ?: "",
                styleTypes = listOf(styleIntId)
            )

            // isLoading is cleared before the effect is sent on both branches.
            when (val result = publishRepository.generateRoleImage(generateReq)) {
                is ResultWrapper.Success -> {
                    updateState { copy(isLoading = false) }
                    sendEffect(
                        Effect.GenerateSuccess(
                            result.data.imgUrls ?: emptyList(),
                            result.data.taskId
                        )
                    )
                }

                is ResultWrapper.Failure -> {
                    updateState { copy(isLoading = false) }
                    sendEffect(Effect.ShowToast(result.exception.message ?: "生成失败"))
                }
            }

        }
    }


    /**
     * =====进行输入内容校验，若不过，则禁用确认===
     */
    private fun isInputValid(content: String, styleId: String): Boolean {
        // ("cat", "3") is valid. ("  ", "3"), ("cat", "more") and ("cat", "abc") are all invalid.
        if (content.isBlank()) return false
        if (styleId.isBlank()) return false
        if (styleId == MORE_STYLE_ID) return false
        val id = styleId.toIntOrNull()
        //必须是数字
        return id != null
    }

    /**
     * 加载风格数据
     */
    private fun loadPaintStyles() {
        // On failure the style list stays empty and only a toast is shown.
        viewModelScope.launch {
            when (val result = appConfigRepository.fetchPaintStyles()) {
                is ResultWrapper.Success -> {
                    val paintStyles = result.data
                    updateState {
                        // This runs against the state at update time, so a style chosen while the
                        // request was in flight is kept if it matches a loaded type or is "more".
                        val currentSelection =
                            paintStyles.any { it.type.toString() == selectedStyleId } || selectedStyleId == MORE_STYLE_ID
                        // If the selection is not kept, the first style's type is chosen. For
                        // types [5, 7] and an empty selection, the result is "5". An empty list
                        // yields "".
                        val resolvedSelection =
                            if (currentSelection) selectedStyleId else paintStyles.firstOrNull()?.type?.toString()
                                .orEmpty().ifBlank { EMPTY_STRING }
                        copy(
                            paintStyles = paintStyles,
                            selectedStyleId = resolvedSelection,
                            confirmEnabled = isInputValid(content, resolvedSelection),
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    sendEffect(Effect.ShowToast(result.exception.message ?: "获取绘画风格失败"))
                }
            }
        }
    }

}
