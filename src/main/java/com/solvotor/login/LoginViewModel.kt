/*
 * Drives the login screen: it requests SMS codes, logs in either by SMS code or by a WeChat
 * authorization code, and reports the outcome as a state flow plus one-shot navigation events.
 * Both login paths end in persistLoginAndFetchProfile, which stores the auth info, fetches the
 * user profile and only then reports success. Form input lives in its own flow, mirrored into
 * SavedStateHandle so it is restored after the process is recreated. Each network action first
 * sets LoadingState and ends in Idle, Error or LoginSuccess.
 */
package com.solvotor.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ThirdLoginDto
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.model.vo.UserAuthInfoVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import api.AuthApi
import api.UserService

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginRepository: AuthApi,
    private val userRepository: UserService,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val KEY_PHONE_NUMBER = "login_phone_number"
        private const val KEY_AGREED = "login_agreed"

        private const val PLATFORM_WECHAT = "WECHAT"

        /**
         * Matched as a substring of the server message by isSmsCodeExpired; a match is handled as
         * the earlier code still being usable rather than as an error.
         */
        private const val SMS_CODE_EXPIRED_MESSAGE = "验证码未过期"
    }

    /**
     * Request outcome, kept apart from form input; it starts idle and each network action passes
     * through LoadingState.
     */
    private val mutableUiState = MutableStateFlow<LoginState>(LoginState.IdleState)
    val uiState: StateFlow<LoginState> = mutableUiState

    /**
     * Seeded from SavedStateHandle so the phone number and agreement survive process recreation;
     * missing keys fall back to an empty number and false.
     */
    private val mutableFormState = MutableStateFlow(
        LoginFormState(
            phoneNumber = savedStateHandle[KEY_PHONE_NUMBER] ?: "",
            agreed = savedStateHandle[KEY_AGREED] ?: false
        )
    )
    val formState: StateFlow<LoginFormState> = mutableFormState

    /**
     * No replay and no buffer: an event emitted while nothing collects is dropped, so a navigation
     * is never delivered again when the screen resubscribes.
     */
    private val mutableEvents = MutableSharedFlow<LoginEvent>()
    val events: SharedFlow<LoginEvent> = mutableEvents

    /**
     * With reSend true the code is requested again but no navigation event is emitted, so the user
     * stays on the current screen.
     */
    fun fetchSmsCode(mobile: String, scene: String, reSend: Boolean = false) {
        viewModelScope.launch {
            mutableUiState.value = LoginState.LoadingState
            loginRepository.getLoginToken(mobile, scene).apply {
                if (this is ResultWrapper.Success) {
                    mutableUiState.value = LoginState.IdleState
                    data
                    if (!reSend) {
                        mutableEvents.emit(LoginEvent.NavigateToVerification(mobile))
                    }
                }

                if (this is ResultWrapper.Failure) {
                    // Every failure except the still-valid-code message becomes ErrorState
                    // carrying the exception's message.
                    if (!isSmsCodeExpired(exception)) {
                        mutableUiState.value = LoginState.ErrorState(exception.message)
                    } else {
                        // A still-valid code counts as sent: inform the user and continue to verification
                        val message = (exception as? NetworkException.BusinessError)
                            ?.serverMessage
                            ?.takeIf { it.isNotBlank() }
                            ?: "手机号验证码未过期"
                        ToastUtils.Toast.show(message)
                        mutableUiState.value = LoginState.IdleState
                        if (!reSend) {
                            mutableEvents.emit(LoginEvent.NavigateToVerification(mobile))
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a BusinessError whose server message contains SMS_CODE_EXPIRED_MESSAGE; any
     * other exception type, or a null message, gives false.
     */
    private fun isSmsCodeExpired(exception: Throwable): Boolean {
        val businessError = exception as? NetworkException.BusinessError ?: return false
        return businessError.serverMessage?.contains(SMS_CODE_EXPIRED_MESSAGE) == true
    }

    /**
     * 短信验证码登录
     */
    fun login(phone: String, smsCode: String) {
        viewModelScope.launch {
            mutableUiState.value = LoginState.LoadingState
            loginRepository.loginByPassword(phone, smsCode).apply {
                if (this is ResultWrapper.Success) {
                    val authInfo = data
                    // A success without a body is reported as an error, so the profile step never
                    // runs with null auth info.
                    if (authInfo == null) {
                        mutableUiState.value =
                            LoginState.ErrorState("请求失败，请稍后重试～")
                        return@launch
                    }
                    // The state stays LoadingState here; the helper sets the final success or
                    // error state.
                    persistLoginAndFetchProfile(authInfo)
                }
                if (this is ResultWrapper.Failure) {
                    mutableUiState.value = LoginState.ErrorState(exception.message)
                }
            }
        }
    }

    /**
     * 平台登录
     */
    fun loginWithWechat(authCode: String) {
        viewModelScope.launch {
            mutableUiState.value = LoginState.LoadingState
            // The WeChat authorization code is sent as oauthId, with the WECHAT type.
            val dto = ThirdLoginDto(
                oauthType = PLATFORM_WECHAT,
                oauthId = authCode
            )
            loginRepository.loginWithThird(dto).apply {
                if (this is ResultWrapper.Success) {
                    val authInfo = data
                    persistLoginAndFetchProfile(authInfo)
                }
                if (this is ResultWrapper.Failure) {
                    mutableUiState.value = LoginState.ErrorState(exception.message)
                }
            }
        }
    }

    /**
     * Auth info is saved before the profile request, so it remains stored even if that request
     * fails. LoginSuccessState is set only once both the auth info and the profile are saved.
     */
    private suspend fun persistLoginAndFetchProfile(authInfo: UserAuthInfoVO) {
        UserUtil.saveUserAuthInfo(GsonUtils.toJson(authInfo))
        userRepository.fetchUserInfo(authInfo.userId).apply {
            if (this is ResultWrapper.Success) {
                val userInfo: UseInfoVO? = data
                if (userInfo == null) {
                    mutableUiState.value = LoginState.ErrorState("请求失败，请稍后重试～")
                    return
                }
                UserUtil.saveUserInfo(GsonUtils.toJson(userInfo))
                mutableUiState.value = LoginState.LoginSuccessState(authInfo)
            }
            if (this is ResultWrapper.Failure) {
                mutableUiState.value = LoginState.ErrorState(exception.message)
            }
        }
    }

    fun setAgreed(agreed: Boolean) {
        // SavedStateHandle and the form flow are updated together so a restored screen shows the
        // same value the flow last held.
        savedStateHandle[KEY_AGREED] = agreed
        mutableFormState.value = mutableFormState.value.copy(agreed = agreed)
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        // Keeps only digits and caps the result at 11 characters, so "138-0013 80001234" becomes
        // "13800138000". The sanitized value, not the raw input, is what gets saved and shown.
        val sanitizedPhoneNumber = phoneNumber
            .filter { it.isDigit() }
            .take(11)
        savedStateHandle[KEY_PHONE_NUMBER] = sanitizedPhoneNumber
        mutableFormState.value = mutableFormState.value.copy(phoneNumber = sanitizedPhoneNumber)
    }
}
