/*
 * Hosts the account security page: on setup it asks the view model to load data, renders its
 * collected UI state through AccountSecurityScreen, and turns screen clicks into AccountSafeEvent
 * values. Navigation comes back as AccountSafeNavigation effects collected in PageContent; phone
 * binding and real-name screens are started for a result, and a RESULT_OK from either triggers
 * another LoadData so the page shows the updated account. The certification effect either finishes
 * this page or opens the certified-type page, depending on the boolean extra passed to newIntent.
 */
package com.solvotor.personal.ui.setting.accountsafe

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.navigation.CertifiedTypeNavigator
import app.navigation.ProfileNavigator
import com.solvotor.personal.ui.setting.authentication.AuthenticationRealNameActivity
import com.solvotor.personal.ui.setting.bind.BindPhoneActivity
import com.solvotor.personal.ui.setting.off.LogOffActivity
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class AccountSecurityActivity : Hilt_AccountSecurityActivity() {

    companion object {
        /**
         * 启动账号安全页。
         * @param fromCertifiedType 是否从认证类型页跳转（影响返回逻辑）
         */
        fun newIntent(context: Context, fromCertifiedType: Boolean = false): Intent {
            return Intent(context, AccountSecurityActivity::class.java).apply {
                // This literal must equal EXTRA_FROM_CERTIFIED_TYPE, because fromCertifiedType
                // reads the extra through the constant.
                putExtra("extra_from_certified_type", fromCertifiedType)
            }
        }

        const val EXTRA_FROM_CERTIFIED_TYPE = "extra_from_certified_type"
    }

    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator

    @Inject
    lateinit var personalEntry: ProfileNavigator

    /**
     * Scoped to this activity, so state and the effect flow survive configuration changes.
     */
    private val viewModel: AccountSecurityVM by viewModels()
    /**
     * Lazy, so the intent is read on first use rather than at construction; a missing extra counts
     * as false.
     */
    private val fromCertifiedType by lazy { intent.getBooleanExtra(EXTRA_FROM_CERTIFIED_TYPE, false) }

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val bindPhoneLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a successful result reloads; a cancelled binding leaves the current state
                // untouched.
                viewModel.onEvent(AccountSafeEvent.LoadData)
            }
        }

    private val authenticationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.onEvent(AccountSafeEvent.LoadData)
            }
        }

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        // Initial load; later reloads come only from the two result launchers.
        viewModel.onEvent(AccountSafeEvent.LoadData)
    }

    @Composable
    override fun PageContent() {
        // Each new uiState emission recomposes the screen.
        val stateHolder = viewModel.uiState.collectAsState()

        // 防抖点击，防止快速连点。
        val onPersonalInfoClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnPhoneNumberClick) }
        // Each wrapper is matched to the screen by the event it sends, not by its local name: for
        // example, onPhoneClickDebounced sends OnDeregisterAccountClick and is passed as
        // onLogoutClick.
        val onThirdPartyClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnWechatClick) }
        val onNotificationClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnQQClick) }
        val onPasswordClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnRealNameVerificationClick) }
        val onPhoneClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnDeregisterAccountClick) }
        val onEmailClickDebounced = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnOfficialCertificationClick) }

        // 接收导航事件。
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when PageContent enters composition;
            // collectLatest drops handling of an older effect if a newer one arrives first.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is AccountSafeNavigation.NavigateToPhoneNumberBinding -> {
                        val intent = Intent(this@AccountSecurityActivity, BindPhoneActivity::class.java)
                        this@AccountSecurityActivity.bindPhoneLauncher.launch(intent)
                    }

                    is AccountSafeNavigation.NavigateToRealNameVerification -> {
                        authenticationLauncher.launch(
                            Intent(this@AccountSecurityActivity, AuthenticationRealNameActivity::class.java)
                        )
                    }

                    is AccountSafeNavigation.NavigateToLogOff -> {
                        startActivity(Intent(this@AccountSecurityActivity, LogOffActivity::class.java))
                    }

                    is AccountSafeNavigation.NavigateToImageWorks -> {
                        // This effect opens the followers page through the injected profile
                        // navigator.
                        personalEntry.openFollowers(this@AccountSecurityActivity)
                    }

                    is AccountSafeNavigation.NavigateToCertification -> {
                        // When this page was opened from the certified-type page, finishing
                        // returns there instead of stacking a second copy; otherwise the known
                        // audit status is forwarded to it.
                        if (fromCertifiedType) {
                            // 从认证类型页跳转过来时直接返回
                            finish()
                        } else {
                            // 正常跳转到认证类型页
                            certifiedEntry.openCertifiedType(
                                this@AccountSecurityActivity,
                                effect.knownAuditStatus
                            )
                        }
                    }
                }
            }
        }

        val state = stateHolder.value

        AccountSecurityScreen(
            state = state,
            onWechatClick = onThirdPartyClickDebounced,
            onQqClick = onNotificationClickDebounced,
            onPhoneClick = onPersonalInfoClickDebounced,
            onRealNameClick = onPasswordClickDebounced,
            onCertificationBannerClick = onEmailClickDebounced,
            onLogoutClick = onPhoneClickDebounced,
            onWechatUnbindConfirm = { viewModel.onEvent(AccountSafeEvent.OnWechatConfirm) },
            onWechatDialogDismiss = { viewModel.onEvent(AccountSafeEvent.OnWechatDialogDismiss) },
            onQqUnbindConfirm = { viewModel.onEvent(AccountSafeEvent.OnQqConfirm) },
            onQqDialogDismiss = { viewModel.onEvent(AccountSafeEvent.OnQqDialogDismiss) },
            onCertificationTipsClick = rememberDebouncedClick { viewModel.onEvent(AccountSafeEvent.OnCertificationTipsClick) },
            onCertificationTipsDismiss = { viewModel.onEvent(AccountSafeEvent.OnCertificationTipsDialogDismiss) },
            onBackClick = { finish() },
        )
    }

}
