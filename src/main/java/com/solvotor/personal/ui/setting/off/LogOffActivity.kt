/*
 * Runs the account log-off screen: user actions in LogOffScreen are sent to LogOffVM as
 * LogOffEvent values, and the screen redraws from the view model's uiState flow. One-time results
 * come back as LogOffEffect values. The activity turns them into navigation to the auth page, a
 * web page for the agreement, or toasts. Loading starts when onSetupView sends LoadData.
 */
package com.solvotor.personal.ui.setting.off

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.navigation.CallbackNavigator
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import com.solvotor.ui.base.BaseComposeActivity as ComposeActivity

@AndroidEntryPoint
class LogOffActivity : Hilt_LogOffActivity() {

    override fun getStatusBarColor(): Int = Color.BLACK

    /**
     * Hilt injects this when the activity is created, so it is only read from effect handling
     * after that.
     */
    @Inject
    lateinit var loginEntry: CallbackNavigator

    /**
     * The viewModels() delegate scopes the view model to this activity, so its state outlives
     * configuration changes.
     */
    private val viewModel: LogOffVM by viewModels()

    override fun onSetupView() {
        viewModel.onEvent(LogOffEvent.LoadData)
    }

    @Composable
    override fun PageContent() {
        val currentState by viewModel.uiState.collectAsState()

        // Only the confirm and agreement clicks are debounced so that rapid taps cannot queue
        // duplicate events. The checkbox and dialog callbacks go straight through.
        val handleConfirmLogOFFClick = rememberDebouncedClick {
            viewModel.onEvent(LogOffEvent.OnConfirmLogOffClick)
        }

        val handleAgreementClick = rememberDebouncedClick {
            viewModel.onEvent(LogOffEvent.OnAgreementClick)
        }

        // The Unit key starts collection once while the composable stays in composition.
        // collectLatest cancels an unfinished handler when a newer effect arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is LogOffEffect.NavigateToLogin -> {
                        // The qualified this is needed because a bare this here is the coroutine
                        // scope, not a Context.
                        loginEntry.openAuthPage(this@LogOffActivity)
                    }

                    is LogOffEffect.NavigateToAgreement -> {
                        // The agreement opens in an in-app web view with a fixed address and
                        // title.
                        WebViewActivity.launchUrl(
                            this@LogOffActivity,
                            "https://www.appsite.example/account_cancellation.html",
                            "用户注销协议"
                        )
                    }

                    is LogOffEffect.ShowAgreementRequiredMessage -> {
                        ToastUtils.toast.showToast(
                            "请先阅读并同意《用户注销协议》",
                            3
                        )
                    }

                    is LogOffEffect.ShowErrorMessage -> {
                        ToastUtils.toast.showToast(
                            effect.message,
                            3
                        )
                    }
                }
            }
        }

        // Back closes the activity without notifying the view model.
        LogOffScreen(
            state = currentState,
            onBackClick = { finish() },
            onAgreeChange = { isAgreed ->
                viewModel.onEvent(LogOffEvent.OnAgreedChanged(isAgreed))
            },
            onConfirmLogOffClick = handleConfirmLogOFFClick,
            onDialogDismiss = {
                viewModel.onEvent(LogOffEvent.OnDismissConfirmDialog)
            },
            onDialogConfirm = {
                viewModel.onEvent(LogOffEvent.OnConfirmDialogClick)
            },
            onAgreementClick = handleAgreementClick
        )
    }
}
