/*
 * Hosts the teen-mode password screen: start puts the mode in an intent extra, onSetupView hands
 * it once to the view model, and the Compose content then renders from the view model's state.
 * Entered passwords go to submitPassword, and the view model replies through an event flow that
 * either shows a toast or, after a teen-mode toggle, opens one of the two injected navigators.
 */
package com.solvotor.personal.ui.teen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.navigation.FeedbackNavigator
import app.navigation.ScreenNavigator
import com.solvotor.common.utils.ToastUtils
import com.solvotor.personal.ui.setting.suggestion.SuggestionActivity
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject

@AndroidEntryPoint
class TeenSetPasswordActivity : Hilt_TeenSetPasswordActivity() {

    @Inject
    lateinit var mainEntry: ScreenNavigator

    @Inject
    lateinit var teenEntry: FeedbackNavigator

    private val viewModel by viewModels<TeenSetPasswordVM>()

    private val passwordMode: TeenPasswordMode
        get() {
            // API 33 and newer use the typed overload, while older versions use the untyped call
            // with a safe cast, so an extra of the wrong type becomes null instead of throwing.
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_MODE, TeenPasswordMode::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_MODE) as? TeenPasswordMode
            }
            // A missing or mistyped extra falls back to SET, so launching without start still
            // works.
            return mode ?: TeenPasswordMode.SET
        }

    override fun shouldShowStatusBar(): Boolean = true

    override fun getStatusBarColor(): Int = Color.WHITE

    override fun onSetupView() {
        // The screen reads the mode back from uiState.mode rather than from the intent.
        viewModel.startMode(passwordMode)
    }

    @Composable
    override fun PageContent() {
        StatusBarStyle(color = Color.WHITE, lightIcons = true)
        val uiState by viewModel.state.collectAsState()

        // System back and the on-screen back button share this check: true from resetToSetMode
        // means the view model handled the press and the activity stays open, while false finishes
        // it.
        BackHandler(
            onBack = {
                if (!viewModel.resetToSetMode()) finish()
            }
        )

        // Keyed on Unit, the collector starts once when PageContent enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            viewModel.events.collectLatest { effect ->
                when (effect) {
                    is TeenEffect.ShowMessage -> ToastUtils.show(effect.message, 3)
                    is TeenEffect.TeenModeToggleCompleted -> {
                        // Only the exact value 1 routes to openHelpCenter; 0 or any other value
                        // goes to openHelp.
                        if (effect.teenModeEnabled == 1) {
                            teenEntry.openHelpCenter(this@TeenSetPasswordActivity)
                        } else {
                            mainEntry.openHelp(this@TeenSetPasswordActivity)
                        }
                    }
                }
            }
        }

        TeenSetPasswordScreen(
            mode = uiState.mode,
            resetKey = uiState.inputResetKey,
            onBackClick = {
                if (!viewModel.resetToSetMode()) finish()
            },
            onPasswordComplete = { viewModel.submitPassword(it) },
            onForgotClick = {
                startActivity(
                    Intent(this@TeenSetPasswordActivity, SuggestionActivity::class.java)
                )
            }
        )
    }

    companion object {
        const val EXTRA_MODE = "extra_mode"

        /**
         * When mode is omitted it defaults to SET, matching the fallback in passwordMode.
         */
        fun start(context: Context, mode: TeenPasswordMode = TeenPasswordMode.SET) {
            val intent = Intent(context, TeenSetPasswordActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
            }
            context.startActivity(intent)
        }
    }
}
