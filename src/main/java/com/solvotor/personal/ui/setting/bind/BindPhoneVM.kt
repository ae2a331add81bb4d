/*
 * Drives the screen for binding or changing a phone number: the UI sends BindPhoneAction events to
 * onEvent, which changes the immutable BindPhoneUiState through updateState and emits one-off
 * BindPhoneEffect messages through sendEffect. loadData has to run first, because it reads the
 * cached user and picks the starting step: Bind when no phone is cached, otherwise VerifyOldPhone.
 * After the old code is accepted, onNextStep moves VerifyOldPhone on to InputNewPhone. Codes are
 * requested per step, and each step has its own countdown field. onConfirm submits the bind for
 * Bind or InputNewPhone, then refreshes the cached user info before asking to navigate back.
 */
package com.solvotor.personal.ui.setting.bind

import androidx.lifecycle.viewModelScope
import api.AuthApi
import api.UserService
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.request.BindMobileRequestVO
import com.solvotor.common.model.vo.request.CodeRequestVO
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AuthApi is used only to request codes, while UserService checks the old code, binds the number
 * and fetches user info.
 */
@HiltViewModel
class BindPhoneVM @Inject constructor(
    private val userRepository: UserService,
    private val loginRepository: AuthApi
) : BaseViewModel<BindPhoneUiState, BindPhoneAction>() {

    override fun createInitialState(): BindPhoneUiState = BindPhoneUiState()

    /**
     * OnConfirm, OnNextStep and OnGetVerificationCode carry no data; their handlers read whatever
     * is in uiState at the moment the event arrives.
     */
    override fun onEvent(event: BindPhoneAction) {
        when (event) {
            BindPhoneAction.LoadData -> loadData()
            BindPhoneAction.OnConfirm -> onConfirm()
            BindPhoneAction.OnGetVerificationCode -> onGetVerificationCode() // 统一获取验证码
            is BindPhoneAction.OnBindPhoneNumberChanged -> onPhoneInput(event.phoneNumber)
            is BindPhoneAction.OnVerificationCodeChanged -> onCodeInput(event.code)
            is BindPhoneAction.OnNewPhoneNumberChanged -> onNewPhoneInput(event.phoneNumber)
            BindPhoneAction.OnNextStep -> onNextStep()
        }
    }

    // --- 数据加载 ---

    private fun loadData() {
        viewModelScope.launch {
            val userInfo = UserUtil.getUserInfo()
            // A missing user or missing phone becomes an empty string, which counts as unbound.
            val currentPhone = userInfo?.phone.orEmpty()

            val isBound = currentPhone.isNotBlank()
            // Masks the fourth to seventh characters for display, while rawPhoneNumber keeps the
            // full number for the code request; for example 13812345678 becomes 138****5678, and
            // values shorter than seven characters are shown as is.
            val maskedPhone = if (currentPhone.length >= 7) {
                currentPhone.replaceRange(3, 7, "****")
            } else {
                currentPhone
            }

            updateState {
                it.copy(
                    isPhoneBound = isBound,
                    phoneNumber = maskedPhone,
                    rawPhoneNumber = currentPhone,
                    step = if (isBound) BindPhoneStep.VerifyOldPhone else BindPhoneStep.Bind,
                    bindCountdown = 0,
                    verifyOldCountdown = 0,
                    newPhoneCountdown = 0
                )
            }
        }
    }

    // --- 核心业务逻辑 ---

    /**
     * 请求验证码
     */
    private fun onGetVerificationCode() {
        // State is read once here, so the phone, the scene and the step later passed to
        // startCountdown after the network call are those at the moment of the request, even if
        // the step changes while it is in flight.
        val currentState = uiState.value

        // 获取当前场景对应的手机号
        val targetPhone = when(currentState.step) {
            BindPhoneStep.Bind -> currentState.bindPhoneNumber        // 直接绑定：读输入框
            BindPhoneStep.VerifyOldPhone -> currentState.rawPhoneNumber // 验证旧号：读用户信息
            BindPhoneStep.InputNewPhone -> currentState.newPhoneNumber  // 输入新号：读新号框
        }

        // 场景标识: 3=直接绑定/换绑, 2=验证旧号
        val sceneType = when(currentState.step) {
            BindPhoneStep.VerifyOldPhone -> "2"
            BindPhoneStep.InputNewPhone,
            BindPhoneStep.Bind -> "3"
        }

        // Only emptiness and an 11-character length are checked before sending; each failed check
        // emits its error from a new coroutine and returns without touching isLoading.
        if (targetPhone.isBlank()) {
            viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("手机号不能为空")) }
            return
        }

        if (targetPhone.length != 11) {
            viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入正确的手机号")) }
            return
        }

        // isLoading is set before launching and cleared in both result branches.
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            val result = loginRepository.getLoginToken(targetPhone, sceneType)

            when (result) {
                is ResultWrapper.Success -> {
                    updateState { it.copy(isLoading = false) }
                    // The countdown starts only after the server accepts the request.
                    startCountdown(currentState.step)
                }
                is ResultWrapper.Failure -> {
                    updateState { it.copy(isLoading = false) }
                    val exception = result.exception
                    val businessException = exception as? NetworkException.BusinessError
                    // The text shown comes from the exception message rather than serverMessage,
                    // falling back to a fixed text when the message is null.
                    val displayMessage = exception.message ?: "验证码发送失败"
                    val serverMessage = businessException?.serverMessage

                    // When the server reports that the previous code has not expired, the error is
                    // still shown but the countdown is restarted as if the send had succeeded;
                    // this needs both a BusinessError and a server message containing that phrase.
                    if (businessException != null && serverMessage?.contains("验证码未过期") == true) {
                        sendEffect(BindPhoneEffect.ShowErrorMessage(displayMessage))
                        startCountdown(currentState.step)
                    } else {
                        sendEffect(BindPhoneEffect.ShowErrorMessage(displayMessage))
                    }
                }
            }
        }
    }

    /**
     * 下一步逻辑
     */
    private fun onNextStep() {
        val currentState = uiState.value
        // Only the VerifyOldPhone step does anything here; in the other steps the call has no
        // effect.
        if (currentState.step == BindPhoneStep.VerifyOldPhone) {
            // Only the length is checked, so any six characters are passed to the server.
            if (currentState.verificationCode.length != 6) {
                viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入6位验证码")) }
                return
            }
            // 提交验证旧号的验证码
            updateState { it.copy(isLoading = true) }
            viewModelScope.launch {
                // 校验旧验证码
                val result = userRepository.sendVerificationCode(CodeRequestVO(currentState.verificationCode))

                when (result) {
                    is ResultWrapper.Success -> {
                        // 验证成功，切步到新号
                        updateState {
                            // Clearing the code and the old-phone countdown starts the new-number
                            // step with an empty code; newPhoneCountdown keeps whatever value it
                            // had.
                            it.copy(
                                step = BindPhoneStep.InputNewPhone,
                                verificationCode = "", // 清空验证码，准备下一步
                                verifyOldCountdown = 0,
                                isLoading = false
                            )
                        }
                    }
                    is ResultWrapper.Failure -> {
                        updateState { it.copy(isLoading = false) }
                        val msg = result.exception.message ?: "验证失败"
                        sendEffect(BindPhoneEffect.ShowErrorMessage(msg))
                    }
                }
            }
        }
    }

    /**
     * 启动倒计时 (根据步骤启动不同的倒计时)
     */
    private fun startCountdown(step: BindPhoneStep) {
        // Each call launches its own coroutine without keeping a reference to it, and that
        // coroutine writes only the countdown field of the step passed in, so the other steps'
        // countdowns are not changed.
        viewModelScope.launch {
            // 设置初始值
            updateState {
                when (step) {
                    BindPhoneStep.Bind -> it.copy(bindCountdown = 60)
                    BindPhoneStep.VerifyOldPhone -> it.copy(verifyOldCountdown = 60)
                    BindPhoneStep.InputNewPhone -> it.copy(newPhoneCountdown = 60)
                }
            }

            // After the initial 60 the loop writes 59 down to 0, one value per second, so the
            // field reaches 0 about 60 seconds after starting.
            for (i in 59 downTo 0) {
                delay(1000)
                updateState {
                    when (step) {
                        BindPhoneStep.Bind -> it.copy(bindCountdown = i)
                        BindPhoneStep.VerifyOldPhone -> it.copy(verifyOldCountdown = i)
                        BindPhoneStep.InputNewPhone -> it.copy(newPhoneCountdown = i)
                    }
                }
            }
        }
    }

    // --- Input Handlers ---
    private fun onPhoneInput(phone: String) {
        // 直接绑定页输入
        updateState { it.copy(bindPhoneNumber = phone) }
    }

    /**
     * One verificationCode field serves every step; onNextStep clears it when moving to the
     * new-number step.
     */
    private fun onCodeInput(code: String) {
        updateState { it.copy(verificationCode = code) }
    }

    private fun onNewPhoneInput(phone: String) {
        updateState { it.copy(newPhoneNumber = phone) }
    }

    // --- 确认提交 ---
    private fun onConfirm() {
        // Bind and InputNewPhone run the same checks and the same bindMobile call, differing only
        // in which number field is sent and in the fallback error text.
        val state = uiState.value

        when (state.step) {
            BindPhoneStep.Bind -> {
                // 场景A: 直接绑定 (未绑定状态)
                val phone = state.bindPhoneNumber
                if (phone.length != 11) {
                    viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入正确的手机号")) }
                    return
                }
                if (state.verificationCode.length != 6) {
                    viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入6位验证码")) }
                    return
                }

                updateState { it.copy(isLoading = true) }
                viewModelScope.launch {
                    // state was read before launching, so the phone and code sent are those
                    // present when confirm was pressed.
                    val requestVO = BindMobileRequestVO(mobile = phone, code = state.verificationCode)
                    val result = userRepository.bindMobile(requestVO)
                    handleBindResult(result, phone, "绑定失败")
                }
            }

            BindPhoneStep.InputNewPhone -> {
                // 场景B: 换绑 (在第三步提交)
                val newPhone = state.newPhoneNumber
                if (newPhone.length != 11) {
                    viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入正确的手机号")) }
                    return
                }
                if (state.verificationCode.length != 6) {
                    viewModelScope.launch { sendEffect(BindPhoneEffect.ShowErrorMessage("请输入6位验证码")) }
                    return
                }

                updateState { it.copy(isLoading = true) }
                viewModelScope.launch {
                    val requestVO = BindMobileRequestVO(mobile = newPhone, code = state.verificationCode)
                    val result = userRepository.bindMobile(requestVO)
                    handleBindResult(result, newPhone, "更换失败")
                }
            }

            BindPhoneStep.VerifyOldPhone -> {
                // 验证旧号阶段不处理确认
            }
        }
    }

    /**
     * Only the Success or Failure type of result is inspected; its data is ignored. On success the
     * cache is refreshed before the two effects are sent, so the cached phone is already updated
     * when the screen is told to navigate back and refresh.
     */
    private suspend fun handleBindResult(result: ResultWrapper<*>, newPhone: String, failureMessage: String) {
        when(result) {
            is ResultWrapper.Success -> {
                updateState { it.copy(isLoading = false) }
                syncUserInfoAfterBind(newPhone)
                sendEffect(BindPhoneEffect.ShowSuccessMessage)
                sendEffect(BindPhoneEffect.NavigateBackWithRefresh)
            }
            is ResultWrapper.Failure -> {
                updateState { it.copy(isLoading = false) }
                val msg = result.exception.message ?: failureMessage
                sendEffect(BindPhoneEffect.ShowErrorMessage(msg))
            }
        }
    }

    private suspend fun syncUserInfoAfterBind(newPhone: String) {
        // Fetches the latest profile for the cached user id and stores it as JSON, replacing the
        // cached user.
        val userId = UserUtil.getUserId()
        val userInfoResult = userRepository.fetchUserInfo(userId)

        when (userInfoResult) {
            is ResultWrapper.Success -> {
                val latestUserInfo = userInfoResult.data
                if (latestUserInfo != null) {
                    // 替换本地缓存的用户信息
                    val json = GsonUtils.toJson(latestUserInfo)
                    UserUtil.saveUserInfo(json)
                } else {
                    // If the fetch succeeds without data, or fails as in the branch below, only
                    // the phone of the cached user is patched with the number just bound.
                    updateCachedPhoneFallback(newPhone)
                }
            }
            is ResultWrapper.Failure -> {
                updateCachedPhoneFallback(newPhone)
            }
        }
    }

    private suspend fun updateCachedPhoneFallback(newPhone: String) {
        // If no user is cached, nothing is saved and the cache stays empty.
        UserUtil.getUserInfo()?.let { currentUser ->
            val updatedUser = currentUser.copy(phone = newPhone)
            val userJson = GsonUtils.toJson(updatedUser)
            UserUtil.saveUserInfo(userJson)
        }
    }
}
