/*
 * Drives the screen that shows AI-generated images. It takes a starting prompt, a style, and
 * either an optional task id or an image list, then polls a remote generation task until image
 * URLs arrive and adds them to a selectable list. UI events go through onEvent into private
 * handlers that rewrite one immutable state with updateState and report problems as toast effects.
 * Paint styles load once at construction, alongside Init, and both paths can rewrite the selected
 * style id. Two tracked coroutines, a polling job and a progress ticker, are stopped together by
 * cancelJobs, which startQuery runs before polling a new task.
 */
package com.solvotor.publish.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.dto.GenerateType
import com.solvotor.common.model.vo.PaintStyleVO

import api.AiCreationService
import api.AppConfigApi

import app.carousel.BasUiState

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class ImageCreateResultViewModel @Inject constructor(
    @ApplicationContext internal val appContext: Context,
    private val publishRepository: AiCreationService,
    private val appConfigRepository: AppConfigApi
) : BaseViewModel<ImageCreateResultViewModel.ImageCreateResultUiState, ImageCreateResultViewModel.UiEvent>() {

    /**
     * Generation flows change isQuerying, placeholderCount and fakeProgress together: a request
     * start sets them to true, 2 and 0, and an end or failure sets them to false, 0 and 0. Style
     * ids are kept as decimal strings and must parse to Int before a request is sent. The
     * descriptionEditor fields are a draft copied from inputText and the selection when the editor
     * opens, and only regenerateFromDescription copies them back.
     */
    data class ImageCreateResultUiState(
        val inputText: String = "",
        val generateType: String = "",
        val referenceImageUrl: String = "",
        val taskId: Int? = null,
        val paintStyles: List<PaintStyleVO> = emptyList(),
        val selectedStyleId: String = "",
        val isStylePickerVisible: Boolean = false,
        val imgUrls: List<String> = emptyList(),
        val selectedIndex: Int = 0,
        val placeholderCount: Int = 2,
        val fakeProgress: Int = 0,
        val isQuerying: Boolean = false,
        val isSavingToAlbum: Boolean = false,
        val isDescriptionEditorVisible: Boolean = false,
        val descriptionEditorText: String = "",
        val descriptionEditorSelectedStyleId: String = "",
        override val isLoading: Boolean = false,
        override val errorMessage: String? = null,
        override val basUiState: BasUiState = BasUiState.DefaultBasUiState
    ) : mvi.UiState

    sealed class UiEvent : mvi.UiEvent {
        /**
         * @param allowEmptyStart 为 true 且 initialImgUrls 为空时，不显示占位图，也不提示任务创建失败。
         */
        data class Init(
            val inputText: String,
            val generateType: String,
            val referenceImageUrl: String,
            val taskId: Int?,
            val initialImgUrls: List<String>,
            val initialSelectedIndex: Int,
            val allowEmptyStart: Boolean = false
        ) : UiEvent()

        /**
         * An index outside imgUrls is ignored.
         */
        data class ImageSelected(val index: Int) : UiEvent()
        data object AddMoreClicked : UiEvent()
        data object EditDescriptionClicked : UiEvent()
        data object SaveClicked : UiEvent()
        data object CreateClicked : UiEvent()
        data object DescriptionEditorDismissed : UiEvent()
        /**
         * The text is cut to MAX_PROMPT_LENGTH before it is stored.
         */
        data class DescriptionEditorTextChanged(val text: String) : UiEvent()
        /**
         * Sets only the editor's draft style, not the live selection.
         */
        data class DescriptionEditorStyleSelected(val styleId: String) : UiEvent()
        data object MoreStyleClicked : UiEvent()
        data object StylePickerDismissed : UiEvent()
        /** 样式面板内点击某一风格 */
        data class StylePickerItemClicked(val styleId: String) : UiEvent()
        data object DescriptionEditorRegenerateClicked : UiEvent()
    }

    /**
     * Every failure and validation message reaches the UI through this toast effect.
     */
    sealed class UiEffect : mvi.UiEffect {
        data class ShowToast(val message: String) : UiEffect()
    }

    override fun createInitialState(): ImageCreateResultUiState = ImageCreateResultUiState()

    /**
     * The first Init sets this flag, and any later Init returns at once so the list is not reset
     * and polling does not restart.
     */
    private var initialized = false
    /**
     * The polling coroutine from startQuery. The progress ticker from startFakeProgress is held in
     * the next field, and cancelJobs clears both.
     */
    private var queryJob: Job? = null
    private var fakeProgressJob: Job? = null

    /**
     * Styles are requested as soon as the view model exists, so the response can arrive before or
     * after Init.
     */
    init {
        fetchPaintStyleList()
    }

    private fun fetchPaintStyleList() {
        viewModelScope.launch {
            when (val result = appConfigRepository.fetchPaintStyles()) {
                is ResultWrapper.Success -> {
                    val list = result.data
                    updateState { state ->
                        // 已选风格不在列表中时回退到列表第一个风格
                        val declaredStyleId = state.selectedStyleId
                            .ifBlank { state.generateType }
                        val declaredExists = list.any { it.type.toString() == declaredStyleId }
                        val fallbackFirst = list.firstOrNull()?.type?.toString().orEmpty()
                        // For example, with selectedStyleId blank, generateType "7" and loaded
                        // types 3 and 5, "7" is not found and "3" is chosen. With an empty list
                        // the declared id is kept.
                        val resolvedSelectedStyleId = when {
                            declaredExists -> declaredStyleId
                            fallbackFirst.isNotBlank() -> fallbackFirst
                            else -> declaredStyleId
                        }
                        // The editor's draft style is kept only if it matches a loaded style.
                        // Otherwise it follows the resolved selection.
                        val canUsePreSelectedDescriptionStyle = state.descriptionEditorSelectedStyleId.isNotBlank() &&
                            list.any { it.type.toString() == state.descriptionEditorSelectedStyleId }
                        val resolvedDescriptionEditorSelectedStyleId = if (canUsePreSelectedDescriptionStyle) {
                            state.descriptionEditorSelectedStyleId
                        } else {
                            resolvedSelectedStyleId
                        }
                        // generateType is replaced by the resolved id so later requests use a
                        // loaded style. It is left alone only when nothing could be resolved.
                        state.copy(
                            generateType = if (resolvedSelectedStyleId.isBlank()) state.generateType else resolvedSelectedStyleId,
                            paintStyles = list,
                            selectedStyleId = resolvedSelectedStyleId,
                            descriptionEditorSelectedStyleId = resolvedDescriptionEditorSelectedStyleId
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // On failure paintStyles stays empty and the current style ids are not
                    // touched.
                    sendEffect(
                        UiEffect.ShowToast(
                            result.exception.message ?: "获取绘画风格失败"
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns false for blank text, a blank style id, or a style id that is not a decimal integer
     * ("12" passes, "abc" fails). The caller then returns without a toast.
     */
    private fun isValidRegenerateInput(content: String, styleId: String): Boolean {
        if (content.isBlank()) return false
        if (styleId.isBlank()) return false
        return styleId.toIntOrNull() != null
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Init -> initialize(event)
            is UiEvent.ImageSelected -> selectImage(event.index)
            is UiEvent.AddMoreClicked -> generateMore()
            is UiEvent.EditDescriptionClicked -> onEditDescriptionClicked()
            is UiEvent.DescriptionEditorDismissed -> dismissStylePicker()
            is UiEvent.DescriptionEditorTextChanged -> updateDescriptionEditorText(event.text)
            is UiEvent.DescriptionEditorStyleSelected -> showInfoMessage(event.styleId)
            is UiEvent.MoreStyleClicked -> openStylePicker()
            is UiEvent.StylePickerDismissed -> resetStylePickerState()
            is UiEvent.StylePickerItemClicked -> reportError(event.styleId)
            is UiEvent.DescriptionEditorRegenerateClicked -> regenerateFromDescription()
            is UiEvent.SaveClicked -> saveSelectedImage()
            is UiEvent.CreateClicked -> Unit
        }
    }

    private fun initialize(event: UiEvent.Init) {
        if (initialized) return
        initialized = true

        // A null, zero or negative taskId counts as no task.
        val hasTaskId = (event.taskId ?: 0) > 0
        val hasInitialList = event.initialImgUrls.isNotEmpty()
        updateState {
            it.copy(
                inputText = event.inputText,
                generateType = event.generateType,
                referenceImageUrl = event.referenceImageUrl,
                taskId = event.taskId,
                selectedStyleId = event.generateType,
                imgUrls = if (hasInitialList) event.initialImgUrls else emptyList(),
                selectedIndex = if (hasInitialList) {
                    // coerceIn keeps the index inside the non-empty list, so 5 with three URLs
                    // becomes 2 and -1 becomes 0.
                    event.initialSelectedIndex.coerceIn(event.initialImgUrls.indices)
                } else 0,
                placeholderCount = if (hasInitialList) 0 else 2,
                fakeProgress = 0
            )
        }
        // When initial URLs exist, none of these branches runs. The list is shown as given and
        // nothing is polled, even if taskId is set.
        if (!hasInitialList && hasTaskId) {
            // 进入页面初始化后有任务，即轮询任务结果
            startQuery(event.taskId, append = false)
        } else if (!hasInitialList && !event.allowEmptyStart) {
            // 空列表、无任务且不允许空启动时，收起占位图并提示任务创建失败
            viewModelScope.launch {
                updateState { it.copy(placeholderCount = 0) }
                sendEffect(UiEffect.ShowToast("任务创建失败"))
            }
        } else if (!hasInitialList && event.allowEmptyStart) {
            // 允许空启动时不显示占位图
            updateState { it.copy(placeholderCount = 0) }
        }
    }

    /**
     * While isQuerying is true the editor stays closed and a toast explains why.
     * regenerateFromDescription checks the same flag.
     */
    private fun onEditDescriptionClicked() {
        if (uiState.value.isQuerying) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("图片正在生成中，请稍后")) }
            return
        }
        openDescriptionEditor()
    }

    private fun regenerateFromDescription() {
        // The state is read once here. The request takes referenceImageUrl from this snapshot even
        // though the state changes inside the coroutine.
        val state = uiState.value
        if (state.isQuerying) return

        val editorText = state.descriptionEditorText
        val editorStyleId = state.descriptionEditorSelectedStyleId
        if (!isValidRegenerateInput(editorText, editorStyleId)) return

        val styleId = editorStyleId.toIntOrNull()
        if (styleId == null) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("绘画风格无效")) }
            return
        }

        viewModelScope.launch {
            // Stops any remaining poll or ticker before the state is reset for the new request.
            cancelJobs()
            // The editor closes, and its draft text and style become the live prompt and selection
            // before the request is sent.
            updateState {
                it.copy(
                    inputText = editorText,
                    generateType = editorStyleId,
                    selectedStyleId = editorStyleId,
                    isStylePickerVisible = false,
                    placeholderCount = 2,
                    fakeProgress = 0,
                    isQuerying = true,
                    isDescriptionEditorVisible = false
                )
            }
            // The ticker starts before the network call, so progress moves while the task is being
            // created.
            startFakeProgress()
            val dto = GenerateRoleImageDto(
                GenerateType.Group.value,
                editorText,
                false,
                state.referenceImageUrl,
                listOf(styleId)
            )
            // On success the new taskId is stored and polled with append = true, so new images go
            // after existing ones. On failure both jobs stop and the placeholders are removed.
            when (val result = publishRepository.generateRoleImage(dto)) {
                is ResultWrapper.Success -> {
                    val taskId = result.data.taskId
                    updateState { it.copy(taskId = taskId) }
                    startQuery(taskId, append = true)
                }

                is ResultWrapper.Failure -> {
                    cancelJobs()
                    updateState { it.copy(placeholderCount = 0, fakeProgress = 0, isQuerying = false) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "生成失败"))
                }
            }
        }
    }

    private fun generateMore() {
        val state = uiState.value
        if (state.isQuerying) return

        // 优先使用选中的风格，其次用 generateType
        val styleId = state.selectedStyleId.ifBlank { state.generateType }
        // A missing prompt or style returns without a toast. Only a non-numeric style id gives
        // feedback.
        if (styleId.isBlank() || state.inputText.isBlank()) return
        val styleTypeInt = styleId.toIntOrNull()
        if (styleTypeInt == null) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("绘画风格无效")) }
            return
        }

        viewModelScope.launch {
            // Unlike regenerating, this keeps the current images and prompt and changes only the
            // generating flags.
            updateState {
                it.copy(
                    placeholderCount = 2,
                    fakeProgress = 0,
                    isQuerying = true
                )
            }
            // startQuery later cancels this ticker and starts another one, which continues from
            // the fakeProgress already in state instead of from zero.
            startFakeProgress()

            // 仅传选中风格对应的 styleId
            val dto = GenerateRoleImageDto(
                GenerateType.Group.value,
                state.inputText,
                false,
                state.referenceImageUrl,
                listOf(styleTypeInt)
            )

            // Builds the same request shape as regenerateFromDescription, but from the current
            // prompt and selected style.
            val res = publishRepository.generateRoleImage(dto)
            when (res) {
                is ResultWrapper.Success -> {
                    val taskId = res.data.taskId
                    updateState { it.copy(taskId = taskId) }
                    startQuery(taskId, append = true)
                }

                is ResultWrapper.Failure -> {
                    cancelJobs()
                    updateState { it.copy(placeholderCount = 0, fakeProgress = 0, isQuerying = false) }
                    sendEffect(UiEffect.ShowToast(res.exception.message ?: "生成失败"))
                }
            }
        }
    }

    private fun saveSelectedImage() {
        val state = uiState.value
        // isSavingToAlbum blocks a second save while one is still running.
        if (state.isSavingToAlbum) return

        // getOrNull turns an empty list or an out-of-range selectedIndex into an empty string,
        // which is reported as a failed save.
        val selectedUrl = state.imgUrls.getOrNull(state.selectedIndex).orEmpty()
        if (selectedUrl.isBlank()) {
            viewModelScope.launch { sendEffect(UiEffect.ShowToast("保存失败")) }
            return
        }
        // The flag is set before the URL is handed to the one-argument saveSelectedImage.
        updateState { it.copy(isSavingToAlbum = true) }
        saveSelectedImage(selectedUrl)
    }

    private fun startFakeProgress() {
        // The previous ticker is cancelled first so only one loop writes fakeProgress.
        fakeProgressJob?.cancel()
        fakeProgressJob = viewModelScope.launch {
            // The loop stops once any path sets isQuerying to false, at the latest on the check
            // after the next delay.
            while (isActive && uiState.value.isQuerying) {
                val p = uiState.value.fakeProgress
                // Adds one per PROGRESS_INTERVAL_MS and stops at 99. After 30 seconds it reads 30,
                // it never reaches 100, and a finished query resets it to 0.
                val next = (p + 1).coerceAtMost(99)
                updateState { it.copy(fakeProgress = next) }
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    private fun startQuery(taskId: Int?, append: Boolean) {
        // A null taskId ends the generating state and shows the task-creation failure toast
        // instead of polling.
        if (taskId == null) {
            viewModelScope.launch {
                updateState { it.copy(placeholderCount = 0, fakeProgress = 0, isQuerying = false) }
                sendEffect(UiEffect.ShowToast("任务创建失败"))
            }
            return
        }

        // Stops any earlier poll and ticker so only one task is polled at a time.
        cancelJobs()
        updateState { it.copy(isQuerying = true, isLoading = true) }
        startFakeProgress()

        queryJob = viewModelScope.launch {
            // 轮询任务结果，直到返回非空图片列表或失败
            while (isActive) {
                // Runs every QUERY_INTERVAL_MS with no limit on attempts. A success with no
                // non-blank URLs means the task is not ready, so the loop waits and asks again.
                val res = publishRepository.fetchGenerateRoleImage(taskId)
                when (res) {
                    is ResultWrapper.Success -> {
                        val urls = (res.data.imgUrls ?: emptyList()).filter { it.isNotBlank() }
                        if (urls.isNotEmpty()) {
                            val currentUrls = uiState.value.imgUrls
                            // For example, two existing URLs plus two new ones give four, and the
                            // selection moves to index 2, the first new image. Without append, the
                            // new URLs replace the list and the selection goes to 0.
                            val appendedUrls = if (append) currentUrls + urls else urls
                            val newSelectedIndex = if (append) currentUrls.size else 0
                            updateState {
                                it.copy(
                                    imgUrls = appendedUrls,
                                    selectedIndex = newSelectedIndex.coerceIn(appendedUrls.indices),
                                    placeholderCount = 0,
                                    fakeProgress = 0,
                                    isQuerying = false,
                                    isLoading = false
                                )
                            }
                            // This also cancels queryJob, the coroutine running this code, and
                            // return@launch leaves it at once.
                            cancelJobs()
                            return@launch
                        }
                    }

                    is ResultWrapper.Failure -> {
                        // A single failed poll ends the whole run. The fallback text is used when
                        // the error has no message.
                        updateState { it.copy(placeholderCount = 0, fakeProgress = 0, isQuerying = false, isLoading = false) }
                        sendEffect(UiEffect.ShowToast(res.exception.message ?: "生成超时"))
                        cancelJobs()
                        return@launch
                    }
                }
                delay(QUERY_INTERVAL_MS)
            }
        }
    }

    /**
     * Runs when the description editor is dismissed and hides both the editor and the style panel.
     */
    private fun dismissStylePicker() {
        updateState {
            it.copy(
                isStylePickerVisible = false,
                isDescriptionEditorVisible = false
            )
        }
    }

    /** 关闭「更多风格」面板时，收起风格选择层 */
    private fun resetStylePickerState() {
        updateState { it.copy(isStylePickerVisible = false) }
    }

    private fun openDescriptionEditor() {
        // The draft is rebuilt from the current prompt and the selected style, falling back to
        // generateType, so unsaved earlier editor text is dropped.
        val state = uiState.value
        updateState {
            it.copy(
                isStylePickerVisible = false,
                isDescriptionEditorVisible = true,
                descriptionEditorText = state.inputText,
                descriptionEditorSelectedStyleId = state.selectedStyleId.ifBlank { state.generateType }
            )
        }
    }

    private fun updateDescriptionEditorText(text: String) {
        // Keeps at most MAX_PROMPT_LENGTH UTF-16 chars, so a 2500-char paste keeps its first 2000.
        val clamped = if (text.length > MAX_PROMPT_LENGTH) {
            text.take(MAX_PROMPT_LENGTH)
        } else {
            text
        }
        updateState { it.copy(descriptionEditorText = clamped) }
    }

    private fun showInfoMessage(message: String) {
        // Stores the tapped style id as the editor's draft style. The live selection changes only
        // on regenerate.
        updateState { it.copy(descriptionEditorSelectedStyleId = message) }
    }

    private fun openStylePicker() {
        // Opens the full style panel over the editor without changing any selection.
        updateState { it.copy(isStylePickerVisible = true) }
    }

    private fun reportError(message: String) {
        // Records the style picked in the full panel as the draft style and closes the panel,
        // while the editor stays open.
        updateState { it.copy(descriptionEditorSelectedStyleId = message, isStylePickerVisible = false) }
    }

    private fun selectImage(index: Int) {
        val currentState = uiState.value
        if (currentState.imgUrls.isEmpty()) return
        // Indices outside imgUrls are dropped without feedback.
        if (index < 0 || index >= currentState.imgUrls.size) return
        updateState { it.copy(selectedIndex = index) }
    }

    private fun cancelJobs() {
        // Null jobs are skipped. Both references are cleared after cancelling so the next start
        // stores fresh jobs.
        queryJob?.cancel()
        queryJob = null
        fakeProgressJob?.cancel()
        fakeProgressJob = null
    }

    companion object {
        /**
         * Wait between two polls of the task result.
         */
        private const val QUERY_INTERVAL_MS = 5000L
        /**
         * Wait between one-percent steps of fakeProgress.
         */
        private const val PROGRESS_INTERVAL_MS = 1000L
        private const val PROGRESS_TARGET = 90

        /**
         * Upper bound on the length of the editor text.
         */
        private const val MAX_PROMPT_LENGTH = 2000

        private const val WATERMARK_PARAM = "x-oss-process=style/watermark_solvotor"

        /**
         * Returns the URL unchanged when it is blank, already carries the parameter, or is not
         * http/https. Otherwise it appends "?" followed by WATERMARK_PARAM, so a URL ending in
         * a.png ends in a.png?x-oss-process=style/watermark_solvotor.
         */
        fun appendWatermark(url: String): String {
            if (url.isBlank()) return url
            if (url.contains(WATERMARK_PARAM)) return url
            val isUrl = url.startsWith("http://", ignoreCase = true) ||
                url.startsWith("https://", ignoreCase = true)
            if (!isUrl) return url
            Log.d("yyy", "$url?$WATERMARK_PARAM")
            return "$url?$WATERMARK_PARAM"
        }
    }
}
