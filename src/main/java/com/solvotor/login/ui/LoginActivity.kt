/*
 * Hosts the login flow in a Compose screen by embedding a FragmentContainerView and swapping login
 * fragments into it. Content() creates a view id, copies it into containerId once composition
 * commits, and adds a LoginFragment when the container holds none. Later callbacks reuse that id
 * through showFragment. The view model's uiState drives an error toast and a loading popup, and on
 * success it triggers the same exit routing as onCancel. onCancel reads the teenager flag and the
 * return-to-caller extra to choose between the help center, returning RESULT_OK, or the about
 * screen.
 */
package com.solvotor.login.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.navigation.FeedbackNavigator
import app.navigation.ScreenNavigator
import app.theme.ColorPalette
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.login.LoginState as LoginUiState
import com.solvotor.login.LoginViewModel
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.DotLoadingPopup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), LoginActionListener {

    @Inject
    lateinit var mainEntry: ScreenNavigator

    @Inject
    lateinit var teenEntry: FeedbackNavigator

    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Stays View.NO_ID until the SideEffect in Content copies the generated container id. Until
     * then showFragment returns without doing anything.
     */
    private var containerId = View.NO_ID

    companion object {
        const val EXTRA_RETURN_TO_CALLER = "extra_return_to_caller"

        /**
         * onCancel reads returnToCaller back as a boolean extra, and an intent without the extra
         * counts as false.
         */
        fun createIntent(context: Context, returnToCaller: Boolean = false): Intent {
            return Intent(context, LoginActivity::class.java)
                .putExtra(EXTRA_RETURN_TO_CALLER, returnToCaller)
        }
    }

    @Composable
    override fun Content() {
        // remember keeps one id across recompositions, so the container view and the fragment
        // transactions always target the same view.
        val containerViewId = remember { View.generateViewId() }
        val state = viewModel.uiState.collectAsState()

        // SideEffect runs only after a composition is applied, so containerId is published only
        // once the container is part of the shown UI.
        SideEffect {
            containerId = containerViewId
        }

        BackgroundBox(Modifier.fillMaxSize(), ColorPalette.pageBackground) {
            AndroidView(
                factory = { context ->
                    FragmentContainerView(context).apply { id = containerViewId }
                },
                modifier = Modifier.fillMaxSize()
            )
            // When an ErrorState carries a null message, no toast is shown.
            if (state.value is LoginUiState.ErrorState) {
                (state.value as LoginUiState.ErrorState).message
                    ?.let { message ->
                        ToastUtils.show(message)
                    }
            }
            DotLoadingPopup(state.value is LoginUiState.LoadingState)
        }

        // Keyed on the state value, so the effect restarts for each new state and leaves the
        // screen only for LoginSuccessState.
        LaunchedEffect(state.value) {
            if (state.value is LoginUiState.LoginSuccessState) {
                onCancel()
            }
        }

        LaunchedEffect(containerViewId) {
            // The first LoginFragment is added only when the container is empty, so an effect that
            // runs again does not replace a fragment that is already present.
            if (supportFragmentManager.findFragmentById(containerViewId) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(containerViewId, LoginFragment())
                    .commit()
            }
        }
    }

    /**
     * 显示Fragment
     */
    private fun showFragment(fragment: Fragment) {
        if (containerId == View.NO_ID) return
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }

    override fun onPhoneContinue() {
        val fragment = LoginFragment()
        showFragment(fragment)
    }

    override fun onWechatAuth(phoneNumber: String) {
        val fragment = VerificationFragment.newInstance(phoneNumber)
        showFragment(fragment)
    }

    override fun onCancel() {
        lifecycleScope.launch {
            val isTeenager = UserUtil.isTeenagerEnabled()
            val shouldReturnToCaller = intent.getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)

            // Routing examples: with returnToCaller true and no teenager mode, the activity sets
            // RESULT_OK and finishes. With it false and no teenager mode, the about screen opens.
            // With teenager mode on, either case opens the help center and this activity is not
            // finished.
            if (shouldReturnToCaller) {
                if (isTeenager) {
                    teenEntry.openHelpCenter(this@LoginActivity)
                } else {
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                if (isTeenager) {
                    teenEntry.openHelpCenter(this@LoginActivity)
                } else {
                    mainEntry.openAbout(this@LoginActivity)
                }
            }
        }
    }

    /**
     * This override and the next two return fixed values to the base activity's status bar
     * settings: false, false, and black.
     */
    override fun isStatusBarLight(): Boolean {
        return false
    }

    override fun shouldShowStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }
}
