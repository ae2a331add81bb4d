/*
 * Shows the about page and turns the view model's one-shot effects into web page launches. Each
 * tap is wrapped by btnDebounceClick and sent to the view model as an event. The view model
 * answers with an effect, and a collector started once in a LaunchedEffect opens the matching page
 * in WebViewActivity with a fixed address and title.
 */
package com.solvotor.personal.ui.setting.about

import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 * 关于Activity
 */
@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and keeps
     * its state.
     */
    private val viewModel: AboutVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {}

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        // Recomposes the screen whenever the view model publishes a new state, such as the version
        // filled in at creation.
        val uiState by viewModel.uiState.collectAsState()

        // The three handlers are built once here and passed to AboutScreen under different
        // parameter names.
        val onServiceAgreementClick = rememberDebouncedClick { viewModel.onEvent(AboutEvent.OnServiceAgreementClick) }
        val onCommunityCovenantClick = rememberDebouncedClick { viewModel.onEvent(AboutEvent.OnCommunityCovenantClick) }
        val onAppPermissionsClick = rememberDebouncedClick { viewModel.onEvent(AboutEvent.OnAppPermissionsClick) }

        // Keyed on Unit, so the collector starts when the page enters composition and is not
        // restarted on recomposition; collectLatest drops the handling of an earlier effect if a
        // newer one arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is AboutEffect.NavigateToServiceAgreement ->
                        WebViewActivity.launchUrl(this@AboutActivity, "https://www.about-site.example/user_agreement.html", "服务条款")
                    is AboutEffect.NavigateToCommunityCovenant ->
                        WebViewActivity.launchUrl(this@AboutActivity, "https://www.about-site.example/community_convention.html", "社区公约")
                    is AboutEffect.NavigateToAppPermissions ->
                        WebViewActivity.launchUrl(this@AboutActivity, "https://www.about-site.example/device_permissions.html", "应用权限")
                }
            }
        }

        // The back action finishes the activity directly rather than going through the view model.
        AboutScreen(
            state = uiState,
            onBackClick = { finish() },
            onServiceTermsClick = onServiceAgreementClick,
            onCommunityRulesClick = onCommunityCovenantClick,
            onPermissionsClick = onAppPermissionsClick,
        )
    }
}
