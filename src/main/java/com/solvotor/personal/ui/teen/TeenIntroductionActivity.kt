/*
 * Shows the teen-mode introduction screen: setup asks the view model to load the current setting,
 * and the Compose content renders its state flow. Two debounced handlers either open the agreement
 * page in a web view or start the password screen.
 */
package com.solvotor.personal.ui.teen

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.ui.ext.SetStatusBarColor as ComposeHelper
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

/** Teen mode introduction page. */
@AndroidEntryPoint
class TeenIntroductionActivity : Hilt_TeenIntroductionActivity() {

    private val viewModel: TeenIntroductionVM by viewModels()

    override fun shouldShowStatusBar(): Boolean = true

    override fun getStatusBarColor(): Int = 0xFFFFFFFF.toInt()

    override fun onSetupView() {
        viewModel.loadData()
    }

    @Composable
    override fun Content() {
        ComposeHelper(-1, true)
        val state by viewModel.stateFlow.collectAsState()

        val onAgreement = rememberDebouncedClick {
            WebViewActivity.launchUrl(
                this,
                "https://www.appsite.example/teen_mode.html",
                "青少年模式用户协议",
            )
        }
        val onToggle = rememberDebouncedClick {
            // A value of 1 means teen mode is on, so the user must verify the existing password;
            // any other value, including the default 0, leads to setting a new one.
            val mode = if (state.teenModeEnabled == 1) TeenPasswordMode.VERIFY else TeenPasswordMode.SET
            TeenSetPasswordActivity.start(this, mode)
        }
        TeenIntroductionScreen(
            state = state,
            onBackClick = { finish() },
            onAgreementClick = onAgreement,
            onToggleClick = onToggle,
        )
    }
}
