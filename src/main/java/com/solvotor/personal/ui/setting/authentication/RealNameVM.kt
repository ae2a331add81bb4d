/*
 * Runs the real-name verification screen. UI events feed name, ID number, agreement flag and meta
 * info into RealNameUiState. A face-recognition click validates that state, asks UserService for a
 * certify id and emits effects that start third-party verification and navigation. When the screen
 * reports success with a certify id, the face result is fetched into state, and a passing result
 * triggers a user-info refresh and a navigate-back effect. OnMetaInfoReady must arrive before the
 * click, because a blank metaInfo makes the click return without doing anything.
 */
package com.solvotor.personal.ui.setting.authentication

import androidx.lifecycle.viewModelScope
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.FaceRequestVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Holds RealNameUiState, reacts to RealNameEvent, and sends one-shot RealNameEffect values through
 * sendEffect from viewModelScope coroutines.
 */
@HiltViewModel
class RealNameVM @Inject constructor(
    val userRepository: UserService
) : BaseViewModel<RealNameUiState, RealNameEvent>() {

    override fun createInitialState(): RealNameUiState = RealNameUiState()

    /**
     * The whole string must match idCardRegex. This check runs only on click, not while typing.
     */
    fun isValidIdNumber(value: String): Boolean {
        return IdCardPatterns.idCardRegex.matches(value)
    }

    fun updateAgreed(value: Boolean) {
        updateState { copy(agreed = value) }
    }

    /**
     * Blank input is ignored, so an earlier non-blank metaInfo stays in state.
     */
    fun updateAccount(value: String) {
        if (value.isNotBlank()) {
            updateState { copy(metaInfo = value) }
        }
    }

    fun updateRealName(value: String) {
        updateState { copy(realName = value) }
    }

    fun updateIdNumber(value: String) {
        // Every character other than digits, 'X' and 'x' is dropped before truncating to 18
        // characters. For example, "110105 1990-0307 123X9" filters to 19 characters, and the
        // trailing "9" is cut.
        val filtered = value.filter { it.isDigit() || it == 'X' || it == 'x' }
        val limited = filtered.take(18)
        updateState { copy(idNumber = limited) }
    }

    /**
     * Fetches the face result and updates state. A Failure only logs and leaves the state
     * unchanged.
     */
    fun fetchUserFaceResult(certifyId: String) {
        AppLogger.debug("RealNameVM", "fetchUserFaceResult certifyId=${certifyId}")
        viewModelScope.launch {
            when (val result = userRepository.fetchFaceResult(certifyId)) {
                is ResultWrapper.Success -> {
                    AppLogger.debug("RealNameVM", "userFaceResult success: $result")
                    val userFaceResult = result.data
                    // isCertified is true only when certifyPass equals "T". Null data gives false
                    // and empty idCard and name.
                    val certifyPass = userFaceResult?.certifyPass == "T"
                    updateState {
                        copy(
                            isCertified = certifyPass,
                            idCard = userFaceResult?.idCard ?: "",
                            name = userFaceResult?.realName ?: ""
                        )
                    }
                    if (certifyPass) {
                        refreshUserInfoAfterCertified()
                    }
                }

                is ResultWrapper.Failure -> {
                    AppLogger.error("RealNameVM", "userFaceResult failure: $result")
                }
            }
        }
    }

    /**
     * Checks run in this order. Only a missing agreement (effect) and an invalid ID (toast) give
     * feedback. An empty name, empty ID or blank metaInfo returns silently.
     */
    fun onFaceRecognitionClick() {
        val state = uiState.value
        if (!state.agreed) {
            viewModelScope.launch {
                sendEffect(RealNameEffect.ShowAgreementRequiredMessage)
            }
            return
        }
        if (state.realName.isEmpty()) {
            return
        }
        if (state.idNumber.isEmpty()) {
            return
        }
        if (!isValidIdNumber(state.idNumber)) {
            ToastUtils.show("身份证输入错误", 3)
            return
        }
        if (state.metaInfo.isBlank()) {
            return
        }
        // Both coroutines are launched independently, so the navigation effect is sent without
        // waiting for verifyFace's result.
        startFaceVerification(FaceRequestVO(state.metaInfo, state.realName, state.idNumber))
        viewModelScope.launch {
            sendEffect(RealNameEffect.NavigateToFaceRecognition)
        }
    }

    /**
     * Requests a certify id. A null or empty id shows a toast instead of emitting the third-party
     * effect. A Failure toasts the exception message, or the same fallback text when the message
     * is null.
     */
    fun startFaceVerification(requestVo: FaceRequestVO) {
        viewModelScope.launch {
            when (val result = userRepository.verifyFace(requestVo)) {
                is ResultWrapper.Success -> {
                    val certifyId = result.data?.certifyId ?: ""
                    if (certifyId.isNotEmpty()) {
                        // 通过 Effect 发送启动第三方认证事件
                        sendEffect(
                            RealNameEffect.StartThirdPartyVerify(
                                certifyId = certifyId,
                                extParams = hashMapOf("ext_params_key_use_video" to "false")
                            )
                        )
                    } else {
                        ToastUtils.show("SDK未连接", 3)
                    }
                }

                is ResultWrapper.Failure -> {
                    ToastUtils.show(
                        result.exception.message ?: "SDK未连接",
                        3
                    )
                }
            }
        }
    }

    /**
     * Reached through OnFaceSuccess. A blank id shows a toast and skips the result fetch.
     */
    fun onCertifySuccess(certifyId: String) {
        if (certifyId.isNotBlank()) {
            fetchUserFaceResult(certifyId)
        } else {
            ToastUtils.show("认证成功但certifyId为空", 3)
        }
    }

    /**
     * Reloads the current user's info. It saves the info as JSON only when the data is non-null,
     * and sends NavigateBackWithRefresh on both success and failure.
     */
    fun refreshUserInfoAfterCertified() {
        viewModelScope.launch {
            val userId = UserUtil.getUserId()
            when (val result = userRepository.fetchUserInfo(userId)) {
                is ResultWrapper.Success -> {
                    result.data?.let { data ->
                        val jsonString = GsonUtils.toJson(data)
                        UserUtil.saveUserInfo(jsonString)
                    }
                    sendEffect(RealNameEffect.NavigateBackWithRefresh)
                }

                is ResultWrapper.Failure -> {
                    sendEffect(RealNameEffect.NavigateBackWithRefresh)
                }
            }
        }
    }

    private fun onBack() {
    }

    /**
     * Routes each RealNameEvent subtype to the matching handler.
     */
    override fun onEvent(event: RealNameEvent) {
        when (event) {
            is RealNameEvent.LoadData -> onBack()
            is RealNameEvent.OnRealNameChanged -> updateRealName(event.name)
            is RealNameEvent.OnIdNumberChanged -> updateIdNumber(event.idNumber)
            is RealNameEvent.OnAgreedChanged -> updateAgreed(event.agreed)
            is RealNameEvent.OnMetaInfoReady -> updateAccount(event.metaInfo)
            is RealNameEvent.OnFaceRecognitionClick -> onFaceRecognitionClick()
            is RealNameEvent.OnFaceSuccess -> onCertifySuccess(event.certifyId)
        }
    }
}
