/*
 * Hosts the phone-binding page. It asks the view model to load data during setup, then renders
 * BindPhoneScreen from the collected uiState. Every user input becomes a BindPhoneAction passed to
 * viewModel.onEvent. The send-code, confirm and next callbacks are wrapped with
 * rememberDebouncedClick, while the text-change callbacks are passed directly. One-off effects
 * from effectFlow become toasts, or they end the activity with RESULT_OK.
 */
package com.solvotor.personal.ui.setting.bind

import android.graphics.Color
import android.os.Build
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class BindPhoneActivity : Hilt_BindPhoneActivity() {
    private val viewModel: BindPhoneVM by viewModels()
    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    override fun onSetupView() {
        // Sends the initial load through the same onEvent entry point that all UI actions use.
        viewModel.onEvent(BindPhoneAction.LoadData)
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsState()
        val handleSendOtp = rememberDebouncedClick { clickSendCode() }
        val handleSubmit = rememberDebouncedClick { clickSubmit() }
        val handleNextStep = rememberDebouncedClick { clickNext() }

        // Keyed on Unit, so one collector starts when PageContent enters composition and is
        // cancelled when it leaves. Because collectLatest is used, a newer effect cancels any
        // unfinished handling of the previous one.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when(effect) {
                    is BindPhoneEffect.ShowSuccessMessage -> {
                        ToastUtils.Toast.show("操作成功")
                    }
                    is BindPhoneEffect.ShowErrorMessage -> {
                        ToastUtils.Toast.show(effect.message)
                    }
                    is BindPhoneEffect.NavigateBackWithRefresh ->{
                        // The result is set before finish so that a caller that started this
                        // activity for a result receives RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
        BindPhoneScreen(
            state = uiState,
            onBack = {clickBack()},
            onSendCode = handleSendOtp,
            onCodeChange = ::inputCode,
            onPhoneChange = ::sendCode,
            onNewPhoneChange = ::changePhone,
            onConfirm = handleSubmit,
            onNext = handleNextStep
        )
    }

    private fun clickBack() {
        finish()
    }


    private fun inputCode(code: String) {
        viewModel.onEvent(BindPhoneAction.OnVerificationCodeChanged(code))
    }

    /**
     * Wired to the screen's onPhoneChange and only reports the typed number to the view model;
     * requesting a code goes through clickSendCode.
     */
    private fun sendCode(phone: String) {
        viewModel.onEvent(BindPhoneAction.OnBindPhoneNumberChanged(phone))
    }

    private fun changePhone(phone: String) {
        viewModel.onEvent(BindPhoneAction.OnNewPhoneNumberChanged(phone))
    }

    private fun clickSendCode() {
        viewModel.onEvent(BindPhoneAction.OnGetVerificationCode)
    }
    
    private fun clickSubmit() {
        viewModel.onEvent(BindPhoneAction.OnConfirm)
    }

    private fun clickNext() {
        viewModel.onEvent(BindPhoneAction.OnNextStep)
    }
}
