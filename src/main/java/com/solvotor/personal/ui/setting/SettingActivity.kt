/*
 * Hosts the settings screen: forwards each user action to SettingVM as a SettingEvent, renders
 * SettingScreen from the view model's uiState, and turns the SettingEffect values it emits into
 * navigation. Data flows one way: taps become events, the view model updates state or emits an
 * effect, and the LaunchedEffect collector starts the matching activity or web page. Teen mode and
 * the privacy agreement skip the view model and navigate directly. Most click handlers are wrapped
 * in the debounce helper before being passed down, while back and dialog dismissal are passed
 * through as plain lambdas.
 */
package com.solvotor.personal.ui.setting

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.personal.ui.setting.about.AboutActivity
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivity
import com.solvotor.personal.ui.setting.invite.InviteCodeActivity
import com.solvotor.personal.ui.setting.privacy.PrivacySettingsActivity
import com.solvotor.personal.ui.setting.suggestion.SuggestionActivity
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import app.navigation.CallbackNavigator
import app.navigation.FeedbackNavigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

/**
 * 设置页面 Activity
 *
 * 提供用户设置功能，包括：
 * - 账号安全管理
 * - 隐私设置、个性化推荐开关
 * - 其他设置入口（清除缓存、隐私协议、关于我们、意见反馈、邀请码、青少年模式）
 * - 退出登录
 *
 * 通过 SettingVM 管理状态和事件
 */
@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {

    /**
     * Field-injected by Hilt, so it is only usable once injection has run; it is used solely to
     * open the splash flow when the view model emits NavigateToLogin.
     */
    @Inject
    lateinit var loginEntry: CallbackNavigator

    /**
     * Injected the same way and used only by openTeenMode, which calls its openFeedback method as
     * it stands.
     */
    @Inject
    lateinit var teenEntry: FeedbackNavigator

    /**
     * Activity-scoped through viewModels(), so the same instance and its state outlive
     * configuration changes; it is the single source of both uiState and effectFlow.
     */
    val viewModel: SettingVM by viewModels()

    /**
     * Returns an ARGB colour int, here opaque black.
     */
    override fun getStatusBarColor(): Int {
        return android.graphics.Color.BLACK
    }

    /**
     * Asks the view model once for the cache size so the state that feeds SettingScreen can carry
     * it.
     */
    override fun onSetupView() {
        // 加载缓存大小
        viewModel.onEvent(SettingEvent.LoadCacheSize)
    }

    private fun onBackClicked() {
        // Only closes this activity; nothing is sent to the view model.
        finish()
    }

    /**
     * Passed to the screen without debouncing, so a dismissal is always forwarded to the view
     * model immediately.
     */
    private fun onCloseRecommendDialogDismissed() {
        viewModel.onEvent(SettingEvent.OnDismissCloseRecommendDialog)
    }

    private fun onRecommendDisableConfirmed() {
        viewModel.onEvent(SettingEvent.OnPersonalizedRecommendDisableConfirm)
    }

    private fun onRecommendSwitchClicked() {
        viewModel.onEvent(SettingEvent.OnPersonalizedRecommendSwitchClick)
    }

    private fun onLogoutConfirmed() {
        viewModel.onEvent(SettingEvent.OnLogoutConfirm)
    }

    private fun onLogoutClicked() {
        viewModel.onEvent(SettingEvent.OnLogoutClick)
    }

    private fun onClearCacheClicked() {
        viewModel.onEvent(SettingEvent.OnClearCacheClick)
    }

    private fun onAboutClicked() {
        viewModel.onEvent(SettingEvent.OnAboutClick)
    }

    private fun onUserPolicyClicked() {
        viewModel.onEvent(SettingEvent.OnUserPolicyClick)
    }

    private fun onFeedbackClicked() {
        viewModel.onEvent(SettingEvent.OnFeedbackClick)
    }

    private fun onUserAgreementClicked() {
        viewModel.onEvent(SettingEvent.OnUserAgreementClick)
    }

    private fun onThirdPartySharingClicked() {
        viewModel.onEvent(SettingEvent.OnThirdPartySharingClick)
    }

    private fun onPersonalInfoCollectionClicked() {
        viewModel.onEvent(SettingEvent.OnPersonalInfoCollectionClick)
    }

    /**
     * Bypasses the view model and emits no effect, so the view model never sees teen mode taps.
     */
    private fun openTeenMode() {
        teenEntry.openFeedback(this)
    }

    /**
     * Also bypasses the view model and opens the web page directly, titled as the privacy
     * agreement; the user policy effect loads this same page under a different title.
     */
    private fun openPrivacyAgreement() {
        WebViewActivity.launchUrl(
            this,
            "https://www.portal.example/privacy_agreement.html",
            "隐私协议"
        )
    }

    private fun onInviteFriendsSettingsClicked() {
        viewModel.onEvent(SettingEvent.OnInviteFriendsSettingsClick)
    }

    private fun onPrivacySettingsClicked() {
        viewModel.onEvent(SettingEvent.OnPrivacySettingsClick)
    }

    private fun onAccountSecurityClicked() {
        viewModel.onEvent(SettingEvent.OnAccountSecurityClick)
    }

    @Composable
    override fun PageContent() {
        // Converts the view model's state stream into Compose state, so every new uiState value
        // triggers recomposition of SettingScreen.
        val uiState by viewModel.uiState.collectAsState()
        // 条目点击加防抖；返回和关闭推荐弹窗不加
        val onRecommendDisableConfirmDebounced = rememberDebouncedClick { onRecommendDisableConfirmed() }
        val onRecommendSwitchClickDebounced = rememberDebouncedClick { onRecommendSwitchClicked() }
        val onLogoutConfirmDebounced = rememberDebouncedClick { onLogoutConfirmed() }
        val onLogoutClickDebounced = rememberDebouncedClick { onLogoutClicked() }
        val onClearCacheClickDebounced = rememberDebouncedClick { onClearCacheClicked() }
        val onAboutClickDebounced = rememberDebouncedClick { onAboutClicked() }
        val onUserPolicyClickDebounced = rememberDebouncedClick { onUserPolicyClicked() }
        val onFeedbackClickDebounced = rememberDebouncedClick { onFeedbackClicked() }
        val onUserAgreementClickDebounced = rememberDebouncedClick { onUserAgreementClicked() }
        val onThirdPartySharingClickDebounced = rememberDebouncedClick { onThirdPartySharingClicked() }
        val onPersonalInfoCollectionClickDebounced = rememberDebouncedClick { onPersonalInfoCollectionClicked() }
        val onTeenModeClickDebounced = rememberDebouncedClick { openTeenMode() }
        val onPrivacyAgreementClickDebounced = rememberDebouncedClick { openPrivacyAgreement() }
        val onInviteFriendsSettingsClickDebounced = rememberDebouncedClick { onInviteFriendsSettingsClicked() }
        val onPrivacySettingsClickDebounced = rememberDebouncedClick { onPrivacySettingsClicked() }
        val onAccountSecurityClickDebounced = rememberDebouncedClick { onAccountSecurityClicked() }
        val onCloseRecommendDialogDismiss: () -> Unit = { onCloseRecommendDialogDismissed() }

        // 处理 Effect（副作用）
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit starts this collector once when the content enters
            // composition and keeps it across recompositions; collectLatest would cancel an
            // unfinished handler when a newer effect arrives, but every branch here only starts
            // navigation synchronously.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is SettingEffect.NavigateToFeedback -> {
                        // Each navigation branch starts an explicit Intent for the target activity
                        // in this app and leaves the settings page on the back stack.
                        startActivity(Intent(this@SettingActivity, SuggestionActivity::class.java))
                    }

                    is SettingEffect.NavigateToAccountSecurity -> {
                        startActivity(Intent(this@SettingActivity, AccountSecurityActivity::class.java))
                    }

                    is SettingEffect.NavigateToPrivacySettings -> {
                        startActivity(Intent(this@SettingActivity, PrivacySettingsActivity::class.java))
                    }

                    is SettingEffect.NavigateToInviteFriendsSettings -> {
                        startActivity(Intent(this@SettingActivity, InviteCodeActivity::class.java))
                    }

                    is SettingEffect.NavigateToPersonalInfoCollection -> {
                        // 个人信息收集清单
                        WebViewActivity.launchUrl(
                            this@SettingActivity,
                            "https://www.portal.example/personal_info_collection.html",
                            "星禾个人信息收集清单"
                        )
                    }

                    is SettingEffect.NavigateToThirdPartySharing -> {
                        // 第三方信息共享清单
                        WebViewActivity.launchUrl(
                            this@SettingActivity,
                            "https://www.portal.example/sdk_list.html",
                            "第三方信息共享清单"
                        )
                    }

                    is SettingEffect.NavigateToUserAgreement -> {
                        // 用户协议
                        WebViewActivity.launchUrl(
                            this@SettingActivity,
                            "https://www.portal.example/user_agreement.html",
                            "用户协议"
                        )
                    }

                    is SettingEffect.NavigateToUserPolicy -> {
                        // 隐私政策
                        WebViewActivity.launchUrl(
                            this@SettingActivity,
                            "https://www.portal.example/privacy_agreement.html",
                            "隐私政策"
                        )
                    }

                    is SettingEffect.NavigateToAbout -> {
                        startActivity(Intent(this@SettingActivity, AboutActivity::class.java))
                    }

                    is SettingEffect.NavigateToLogin -> {
                        // Login navigation goes through the injected navigator rather than an
                        // Intent built here; this activity is not finished in this branch.
                        loginEntry.openSplash(this@SettingActivity)
                    }
                }
            }
        }

        // Arguments are positional and all the handlers share the () -> Unit type, so reordering
        // them still compiles but wires taps to the wrong actions; the order must match
        // SettingScreen's parameter list.
        SettingScreen(
            uiState,
            { onBackClicked() },
            onFeedbackClickDebounced,
            onAccountSecurityClickDebounced,
            onPrivacySettingsClickDebounced,
            onInviteFriendsSettingsClickDebounced,
            onPrivacyAgreementClickDebounced,
            onTeenModeClickDebounced,
            onPersonalInfoCollectionClickDebounced,
            onThirdPartySharingClickDebounced,
            onUserAgreementClickDebounced,
            onUserPolicyClickDebounced,
            onAboutClickDebounced,
            onClearCacheClickDebounced,
            onLogoutClickDebounced,
            onLogoutConfirmDebounced,
            onRecommendSwitchClickDebounced,
            onRecommendDisableConfirmDebounced,
            onCloseRecommendDialogDismiss
        )
    }
}
