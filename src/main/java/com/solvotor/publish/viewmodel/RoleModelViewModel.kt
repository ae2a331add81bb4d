/*
 * Drives the role-model editing screen: the state holds the user's role input, loading and AI-help
 * dialog flags, and avatar generation progress, and UI events become state updates plus one-shot
 * effects such as toasts, submit success or page exit. The public helper methods mostly wrap an
 * event and pass it to onEvent, which dispatches to the working methods. Those methods read the
 * current state through uiState2 and change it only through updateState. Network work (OSS upload,
 * detail fetch, create or draft save, image task query, AI writing) runs in viewModelScope
 * coroutines that toggle isLoading or the generating flag and report failures by toast. The public
 * roleId is sent as the id of both the create request and the draft request.
 */
package com.solvotor.publish.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import api.AiCreationService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import mvi.UiState
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoleHelpWriteDto
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 角色模型配置ViewModel
 */
@HiltViewModel
class RoleModelViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val publishRepository: AiCreationService
) : BaseViewModel<RoleModelViewModel.RoleModelUiState, RoleModelViewModel.UiEvent>() {

    /**
     * 角色模型配置状态
     */
    data class RoleModelUiState(
        val inputInfo: UserInputInfo = UserInputInfo(),
        val avatarProgress: Int = 0,
        val isAvatarGenerating: Boolean = false,
        val isAiHelpDialogVisible: Boolean = false,
        val showAiHelperBtn: Boolean = false,
        val aiHelpOptions: List<AiHelpOption> = emptyList(),
        override val isLoading: Boolean = false,
        override val errorMessage: String? = null,
        override val basUiState: BasUiState = BasUiState.DefaultBasUiState
    ) : UiState

    /**
     * 用户输入信息
     */
    data class UserInputInfo(
        val roleUrl: String = "",
        val roleName: String = "",
        val roleSex: Int? = null,
        val roleDescription: String? = null,
        val roleOpenRemarks: String? = null,
        val roleIntroduction: String? = null,
        val roleTimbre: String? = null,
        val roleTimbreCode: String? = null
    )

    /**
     * 角色Id
     */
    var roleId: Int? = null

    /**
     * AI填写字段选项（单字段 + checked）
     */
    data class AiHelpOption(
        val field: AiHelpField,
        val title: String,
        val checked: Boolean
    )

    /**
     * Names the four inputs the AI helper can rewrite: RoleName maps to roleName, Presume to
     * roleDescription, Prologue to roleOpenRemarks and Remark to roleIntroduction, as used by
     * openAiHelp and submitAiHelpWrite.
     */
    enum class AiHelpField {
        RoleName,
        Presume,
        Prologue,
        Remark
    }

    /**
     * 事件密封类
     */
    sealed class UiEvent : mvi.UiEvent {
        /**
         * 用户信息变更事件
         */
        data class UserInputInfoChanged(val info: UserInputInfo) : UiEvent()
        /**
         * 选择头像事件
         */
        data class AvatarPicked(val filePath: String) : UiEvent()
        /**
         * 生成角色事件
         */
        data object GenerateClicked : UiEvent()

        /** 保存草稿并退出 */
        data object SaveDraftAndExitClicked : UiEvent()

        /** AI填写按钮点击 */
        data object AiHelpClicked : UiEvent()

        /** AI填写某个字段切换 */
        data class AiHelpOptionToggled(val field: AiHelpField) : UiEvent()

        /** 取消AI填写弹窗 */
        data object AiHelpDismissed : UiEvent()

        /** 确认AI填写（按选中项调接口） */
        data object AiHelpConfirmed : UiEvent()
    }

    /**
     * 副作用密封类
     */
    sealed class UiEffect : mvi.UiEffect {
        /**
         * 提交成功事件
         */
        data class SubmitSuccess(val role: RoleModelCreateDto) : UiEffect()

        /**
         * The message is either a fixed string set here or the message of a failed call's
         * exception.
         */
        data class ShowToast(val message: String) : UiEffect()

        /** 退出当前页面 */
        data object ExitPage : UiEffect()
    }

    /**
     * The start state has empty input, roleSex null, nothing loading, no avatar progress, the AI
     * helper button hidden and no AI options.
     */
    override fun createInitialState(): RoleModelUiState = RoleModelUiState()

    private val tag = "RoleModelViewModel"

    /**
     * 子类处理事件的方法
     */
    override fun onEvent(event: UiEvent) {
        // The when covers every UiEvent subtype, so a new subtype needs a branch here.
        when (event) {
            is UiEvent.UserInputInfoChanged -> applyInputInfo(event.info)
            is UiEvent.AvatarPicked -> uploadAvatar(event.filePath)
            // This event comes both from the UI and from onGenerateClicked.
            UiEvent.GenerateClicked -> submitRole()
            UiEvent.SaveDraftAndExitClicked -> saveDraftAndExit()
            UiEvent.AiHelpClicked -> openAiHelp()
            is UiEvent.AiHelpOptionToggled -> toggleAiHelpOption(event.field)
            UiEvent.AiHelpDismissed -> clearAiHelpOptions()
            UiEvent.AiHelpConfirmed -> submitAiHelpWrite()
        }
    }

    /**
     * 对外暴露的最新 uiState
     */
    val uiState2: StateFlow<RoleModelUiState> = uiState

    fun onGenerateClicked() {
        onEvent(UiEvent.GenerateClicked)
    }

    /**
     * Closes the dialog and drops its options, so toggles do nothing until openAiHelp builds the
     * options again.
     */
    fun clearAiHelpOptions() {
        updateState {
            it.copy(
                isAiHelpDialogVisible = false,
                aiHelpOptions = emptyList()
            )
        }
    }

    /**
     * Reads the options from the current value outside updateState, then flips checked only on the
     * option whose field matches.
     */
    fun toggleAiHelpOption(field: AiHelpField) {
        val options = uiState2.value.aiHelpOptions
        // With no options, because the dialog was never opened or was dismissed, the state is left
        // unchanged.
        if (options.isEmpty()) return
        updateState {
            it.copy(
                aiHelpOptions = options.map { o ->
                    if (o.field == field) o.copy(checked = !o.checked) else o
                }
            )
        }
    }

    /**
     * Only stores the flag for the UI; no method in this class reads it.
     */
    fun setShowAiHelperBtn(show: Boolean) {
        updateState { it.copy(showAiHelperBtn = show) }
    }

    /**
     * 设置用户信息事件
     */
    fun setInputInfo(newInfo: UserInputInfo) {
        onEvent(UiEvent.UserInputInfoChanged(newInfo))
    }

    /**
     * 更新用户信息事件
     */
    fun updateInputInfo(block: (UserInputInfo) -> UserInputInfo) {
        // Applies block to the current input, so updateInputInfo { it.copy(roleName = "x") }
        // changes the name and keeps every other field.
        val current = uiState2.value.inputInfo
        onEvent(UiEvent.UserInputInfoChanged(block(current)))
    }

    /**
     * 选择头像事件
     */
    fun onAvatarPicked(filePath: String) {
        onEvent(UiEvent.AvatarPicked(filePath))
    }

    /**
     * 记录用户信息事件
     */
    fun applyInputInfo(newInfo: UserInputInfo) {
        // Replaces the whole inputInfo, so passing a fresh UserInputInfo() resets every field to
        // its default.
        updateState {
            it.copy(
                inputInfo = newInfo
            )
        }
    }

    /**
     * 上传头像（图片）
     */
    fun uploadAvatar(filePath: String) {
        viewModelScope.launch {
            // The upload result is applied to the input as it is when the upload ends, so edits
            // made while uploading are kept.
            val current = uiState2.value.inputInfo
            updateState { it.copy(inputInfo = current, isLoading = true) }
            AppLogger.debug(tag, filePath)
            // A parse that throws gives null, and the upload then falls through to the plain-path
            // branch.
            val asUri = runCatching { Uri.parse(filePath) }.getOrNull()
            // The object key is made before the upload from the context, the parsed uri and the
            // raw path.
            val key = ObjectKeyGenerator.generateImageKey(appContext, asUri, filePath)
            val result = when (asUri?.scheme?.lowercase()) {
                "content" -> OssUploader.uploadUri(appContext.contentResolver, asUri, key)
                "file" -> OssUploader.uploadFile(asUri?.path ?: "", key)
                else -> OssUploader.uploadFile(filePath, key)
            }
            when (result) {
                is UploadResult.UploadSuccess -> {
                    AppLogger.debug(tag, "上传成功->${result.url}")
                    updateState { it.copy(inputInfo = it.inputInfo.copy(roleUrl = result.url), isLoading = false) }
                }
                is UploadResult.UploadFailure -> {
                    // On failure roleUrl keeps its old value, loading ends, a toast is shown and
                    // the error code and message are logged.
                    updateState { it.copy(isLoading = false) }
                    sendEffect(UiEffect.ShowToast("上传失败"))
                    AppLogger.warn(tag, "上传失败->code:${result.code}, msg:${result.message}")
                }
            }
        }
    }

    /**
     * 根据角色ID回显详情
     * @param id 角色ID
     */
    fun fetchRoleDetail(id: Int) {
        // Ids of zero or below are ignored, with no loading and no request.
        if (id <= 0) return
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            when (val result = publishRepository.fetchRoleItem(id)) {
                is com.solvotor.common.model.base.ResultWrapper.Success -> {
                    val item = result.data
                    updateState {
                        // Values the user has already entered win, and server values fill only
                        // empty fields: e.g. roleName "" with item.name "Ann" gives "Ann", while
                        // roleName "Bo" stays "Bo". Nullable texts take the server value when null
                        // or blank, roleSex only when null, and a missing server image or name
                        // becomes "".
                        it.copy(
                            inputInfo = it.inputInfo.copy(
                                roleUrl = it.inputInfo.roleUrl.ifBlank { item.image ?: "" },
                                roleName = it.inputInfo.roleName.ifBlank { item.name ?: "" },
                                roleSex = it.inputInfo.roleSex ?: item.sex,
                                roleDescription = it.inputInfo.roleDescription?.ifBlank { item.presume } ?: item.presume,
                                roleOpenRemarks = it.inputInfo.roleOpenRemarks?.ifBlank { item.prologue } ?: item.prologue,
                                roleIntroduction = it.inputInfo.roleIntroduction?.ifBlank { item.remark } ?: item.remark,
                                roleTimbre = it.inputInfo.roleTimbre?.ifBlank { item.ttsVoice?.voiceName } ?: item.ttsVoice?.voiceName,
                                roleTimbreCode = it.inputInfo.roleTimbreCode?.ifBlank { item.ttsVoice?.voiceCode } ?: item.ttsVoice?.voiceCode
                            ),
                            isLoading = false
                        )
                    }
                }

                is com.solvotor.common.model.base.ResultWrapper.Failure -> {
                    // Failure keeps the input as it is and shows the exception message or a
                    // fallback text.
                    updateState { it.copy(isLoading = false) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "获取角色详情失败"))
                    AppLogger.warn(tag, "fetchRoleDetail failure: ${result.exception.message}", result.exception)
                }
            }
        }
    }

    /**
     * 提交角色时调用
     * 上架角色（创建/上架角色模型）
     */
    fun submitRole() {
        // Checks run in order: image, name, sex, setting, opening line. The first missing one
        // shows its toast and stops, with no request and no state change.
        viewModelScope.launch {

            val current = uiState2.value.inputInfo

            val roleUrl = current.roleUrl
            val roleName = current.roleName
            val roleSex = current.roleSex
            val roleDescription = current.roleDescription
            val roleOpenRemarks = current.roleOpenRemarks
            val roleIntroduction = current.roleIntroduction
            val roleTimbre = current.roleTimbre
            val roleTimbreCode = current.roleTimbreCode

            AppLogger.debug(
                tag,
                "toGenerateRole params: roleUrl=$roleUrl, roleName=$roleName, roleSex=$roleSex, roleDescription=$roleDescription, roleOpenRemarks=$roleOpenRemarks, roleIntroduction=$roleIntroduction, roleTimbre=$roleTimbre"
            )

            if (roleUrl.isBlank()) {
               sendEffect(UiEffect.ShowToast("请先选择角色形象"))
                return@launch
            }

            if (roleName.isBlank()) {
                sendEffect(UiEffect.ShowToast("请输入角色名称"))
                return@launch
            }

            if (roleSex == null) {
                sendEffect(UiEffect.ShowToast("请选择角色性别"))
                return@launch
            }

            // The setting is trimmed before use, so "  hi " is sent as "hi" and whitespace-only
            // text counts as missing.
            val presume = roleDescription?.trim().orEmpty()
            if (presume.isBlank()) {
                sendEffect(UiEffect.ShowToast("请输入角色设定"))
                return@launch
            }
            val prologue = roleOpenRemarks?.trim().orEmpty()
            if (prologue.isBlank()) {
                sendEffect(UiEffect.ShowToast("请输入开场白"))
                return@launch
            }
            // The introduction is optional: blank or null text is sent as null.
            val remark = roleIntroduction?.trim()?.takeIf { it.isNotBlank() }

            // Name and image url are sent untrimmed, voiceCode comes from roleTimbreCode, and
            // roleTimbre is only logged. The id is roleId, null for a role that has none.
            val dto = RoleModelCreateDto(
                id = roleId,
                image = roleUrl,
                name = roleName,
                presume = presume,
                prologue = prologue,
                remark = remark,
                sex = roleSex,
                voiceCode = roleTimbreCode
            )

            // Loading starts only after validation passes, reapplying the snapshot taken when
            // submit began.
            updateState { it.copy(inputInfo = current, isLoading = true) }

            when (val result = publishRepository.createRoleModel(dto)) {
                is ResultWrapper.Success -> {
                    // A result of -1 is handled as a failed submit; any other value counts as
                    // success.
                    if (result.data != -1) {
                        // With roleId set the dto is passed on as is. Otherwise the returned value
                        // becomes its id, e.g. roleId null and result 42 give SubmitSuccess with
                        // id 42.
                        val id = if (dto.id != null) {
                            dto
                        } else {
                            dto.copy(id = result.data)
                        }
                        updateState { it.copy(isLoading = false) }
                        sendEffect(UiEffect.SubmitSuccess(id))
                    }else{
                        // Both failure paths restore the input snapshot from the start of the
                        // submit and end loading.
                        updateState { it.copy(inputInfo = current, isLoading = false) }
                        sendEffect(UiEffect.ShowToast("提交失败"))
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(inputInfo = current, isLoading = false) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "提交失败"))
                    AppLogger.warn(tag, "addRole failure: ${result.exception.message}", result.exception)
                }
            }
        }
    }

    /** 保存草稿并直接退出（接口返回 -1 表示保存失败） */
    fun saveDraftAndExit() {
        // Unlike submitRole there is no validation or trimming: every field goes out as entered,
        // with status = 0, which submitRole does not set.
        viewModelScope.launch {
            val current = uiState2.value.inputInfo
            val dto = RoleModelCreateDto(
                id = roleId,
                image = current.roleUrl,
                name = current.roleName,
                presume = current.roleDescription,
                prologue = current.roleOpenRemarks,
                remark = current.roleIntroduction,
                sex = current.roleSex,
                voiceCode = current.roleTimbreCode,
                status = 0
            )

            updateState { it.copy(inputInfo = current, isLoading = true) }
            when (val result = publishRepository.createRoleModel(dto)) {
                is ResultWrapper.Success -> {
                    // On success the toast is sent before ExitPage. On -1 or on an exception the
                    // page stays open with a failure toast.
                    if (result.data != -1) {
                        updateState { it.copy(isLoading = false) }
                        sendEffect(UiEffect.ShowToast("已保存至草稿箱"))
                        sendEffect(UiEffect.ExitPage)
                    } else {
                        updateState { it.copy(inputInfo = current, isLoading = false) }
                        sendEffect(UiEffect.ShowToast("保存失败"))
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(inputInfo = current, isLoading = false) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "保存失败"))
                    AppLogger.warn(tag, "save draft failure: ${result.exception.message}", result.exception)
                }
            }
        }
    }

    /**
     * Holds only the progress ticker, not the query, so cancelling it stops the bar but not the
     * request.
     */
    private var generateJob: Job? = null

    /**
     * 根据任务id查询图片生成状态
     */
    fun queryGenerateRoleImage(taskId: Int) {
        // Stops a ticker left from an earlier call before progress is reset to 0.
        generateJob?.cancel()

        updateState { it.copy(isAvatarGenerating = true, avatarProgress = 0) }

        // 进度条：匀速走到 90，后续等待接口返回结果再补满 100 并隐藏
        generateJob = viewModelScope.launch {
            // Progress rises by 3 every 500 ms: 0, 3, 6 … 90 in 30 steps, about 15 s, then holds
            // at 90. The loop also ends once isAvatarGenerating turns false.
            var p = 0
            while (p < 90 && uiState2.value.isAvatarGenerating) {
                p = (p + 3).coerceAtMost(90)
                updateState { it.copy(avatarProgress = p) }
                delay(500)
            }
        }

        // The query runs in its own coroutine alongside the ticker, and whichever result arrives
        // stops the ticker.
        viewModelScope.launch {
            val result = publishRepository.fetchGeneratedTextByParams(mapOf("taskId" to taskId))
            when (result) {
                is ResultWrapper.Success -> {
                    generateJob?.cancel()
                    generateJob = null

                    // A null or blank url counts as failed generation: progress returns to 0 and a
                    // toast is shown.
                    if (result.data.isNullOrBlank()) {
                        updateState { it.copy(isAvatarGenerating = false, avatarProgress = 0) }
                        sendEffect(UiEffect.ShowToast("图片生成失败"))
                    } else {
                        // On success only roleUrl is replaced on the latest input, and the bar is
                        // filled to 100.
                        val info = uiState2.value.inputInfo
                        updateState {
                            it.copy(
                                inputInfo = info.copy(roleUrl = result.data),
                                isAvatarGenerating = false,
                                avatarProgress = 100
                            )
                        }
                    }
                }

                is ResultWrapper.Failure -> {
                    generateJob?.cancel()
                    generateJob = null
                    updateState { it.copy(isAvatarGenerating = false, avatarProgress = 0) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "图片生成失败"))
                }
            }
        }
    }

    /**
     * Starts generation only when there is no image yet and none is running, e.g. an image already
     * uploaded means nothing is queried.
     */
    fun generateRoleImageIfNeeded(taskId: Int) {
        val state = uiState2.value
        if (state.inputInfo.roleUrl.isNotBlank() || state.isAvatarGenerating) return
        queryGenerateRoleImage(taskId)
    }

    /** AI填写：打开弹窗并根据已填内容动态生成可选项 */
    fun openAiHelp() {
        // The dialog offers only fields that already hold text, each pre-checked.
        val info = uiState2.value.inputInfo
        val options = buildList {
            if (info.roleName.isNotBlank()) add(AiHelpOption(AiHelpField.RoleName, "角色名字", true))
            if (!info.roleDescription.isNullOrBlank()) add(AiHelpOption(AiHelpField.Presume, "角色设定", true))
            if (!info.roleOpenRemarks.isNullOrBlank()) add(AiHelpOption(AiHelpField.Prologue, "开场白", true))
            if (!info.roleIntroduction.isNullOrBlank()) add(AiHelpOption(AiHelpField.Remark, "角色简介", true))
        }

        // With nothing filled in, the dialog is skipped and the AI is called with an empty
        // selection, so the merge rules below fill every empty field from the AI reply.
        if (options.isEmpty()) {
            submitAiHelpWrite(emptySet())
            return
        }

        updateState {
            it.copy(
                isAiHelpDialogVisible = true,
                aiHelpOptions = options
            )
        }
    }

    /** 确认AI填写：按选中项调用接口并回填 */
    fun submitAiHelpWrite(selectedField: Set<AiHelpField>? = null) {
        // An explicit set takes priority; with null the checked dialog options are used, and an
        // empty set sends every field as null.
        val selections = selectedField ?: uiState2.value.aiHelpOptions.filter { it.checked }.map { it.field }.toSet()
        val info = uiState2.value.inputInfo
        // Only selected fields send the user's text, e.g. with only Presume checked, presume =
        // roleDescription and the other three are null.
        val dto = RoleHelpWriteDto(
            roleName = if (AiHelpField.RoleName in selections) info.roleName else null,
            presume = if (AiHelpField.Presume in selections) info.roleDescription else null,
            prologue = if (AiHelpField.Prologue in selections) info.roleOpenRemarks else null,
            remark = if (AiHelpField.Remark in selections) info.roleIntroduction else null
        )

        // The dialog closes and loading starts before the request; aiHelpOptions is left as it
        // was.
        updateState {
            it.copy(
                isAiHelpDialogVisible = false,
                isLoading = true
            )
        }
        viewModelScope.launch {
            when (val result = publishRepository.writeRoleHelp(dto)) {
                is ResultWrapper.Success -> {
                    val aiData = result.data
                    updateState { current ->
                        // 以请求前的输入快照为基础回填
                        val e = info
                        // The AI name is used when the field was selected or the current name is
                        // blank; if the AI returns no name, the existing one stays.
                        val finalName = if (AiHelpField.RoleName in selections || e.roleName.isBlank()) {
                            aiData.roleName ?: e.roleName
                        } else {
                            e.roleName
                        }
                        // Selected fields (this and the two below) take the AI text, or keep the
                        // old text if the AI returns null. Unselected fields keep non-blank user
                        // text and otherwise take the AI text, e.g. Presume unchecked with
                        // roleDescription "" gives aiData.presume.
                        val finalPresume = if (AiHelpField.Presume in selections) {
                            aiData.presume ?: e.roleDescription
                        } else {
                            e.roleDescription?.takeIf { it.isNotBlank() } ?: aiData.presume
                        }
                        val finalPrologue = if (AiHelpField.Prologue in selections) {
                            aiData.prologue ?: e.roleOpenRemarks
                        } else {
                            e.roleOpenRemarks?.takeIf { it.isNotBlank() } ?: aiData.prologue
                        }
                        val finalRemark = if (AiHelpField.Remark in selections) {
                            aiData.remark ?: e.roleIntroduction
                        } else {
                            e.roleIntroduction?.takeIf { it.isNotBlank() } ?: aiData.remark
                        }

                        // The result is built on the pre-request snapshot, so every other input
                        // field, such as roleUrl, also returns to its value at request time.
                        current.copy(
                            isLoading = false,
                            inputInfo = e.copy(
                                roleName = finalName,
                                roleDescription = finalPresume,
                                roleOpenRemarks = finalPrologue,
                                roleIntroduction = finalRemark
                            )
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // On failure the input is left untouched and loading ends with a toast.
                    updateState { it.copy(isLoading = false) }
                    sendEffect(UiEffect.ShowToast(result.exception.message ?: "润色失败"))
                }
            }
        }
    }



}
