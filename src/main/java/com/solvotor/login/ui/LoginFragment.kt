/*
 * Shows the login screen in Compose and connects it to a LoginViewModel shared with the host
 * activity. Two one-time collectors run while the page is composed: view-model events go to
 * LoginMessageCollector, and WeChat authorization results go to WeChatAuthCollector. The form
 * state is observed as Compose state and passed to LoginScreen, whose callbacks call back into the
 * view model or the WeChat SDK.
 */
package com.solvotor.login.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.activityViewModels
import com.solvotor.common.utils.ToastUtils
import com.solvotor.login.LoginFormState
import com.solvotor.login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.tencent.mm.opensdk.modelmsg.SendAuth
import wechat.share.WeChatSdk

/**
 * 登录页面：手机号输入、协议勾选、发送验证码与微信授权登录。
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * activityViewModels scopes the instance to the host activity, so the form state outlives this
     * fragment's view for as long as the activity lives.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private fun requireViewModel(): LoginViewModel =
        viewModel

    @Composable
    override fun PageContent() {
        val context = LocalContext.current

        // Keyed on Unit, so collection starts once when PageContent enters composition and is
        // cancelled when it leaves; recomposition does not restart it.
        LaunchedEffect(Unit) {
            getViewModel(this@LoginFragment).events.collect(LoginMessageCollector(this@LoginFragment))
        }

        LaunchedEffect(Unit) {
            // Auth results are handled only while this page is composed, because this collection
            // is cancelled along with the composition.
            WeChatSdk.authResults().collect(WeChatAuthCollector(this@LoginFragment))
        }

        // collectAsState recomposes this function each time formState emits a new LoginFormState.
        val state = viewModel.formState.collectAsState()
        val uiState = unwrapUiState(state)
        val phoneNumber = uiState.phoneNumber
        val agreed = uiState.agreed

        LoginScreen(
            phoneNumber = phoneNumber,
            agreed = agreed,
            onPhoneNumberChange = viewModel::onPhoneNumberChanged,
            onAgreedChange = viewModel::setAgreed,
            onContinue = { number -> sendVerificationCode(this@LoginFragment, number) },
            onWechatLogin = { showWeChatStatus(context) },
        )
    }

    companion object {
        /**
         * Reading value inside composition registers the read, so the calling composable
         * recomposes when the state changes.
         */
        fun unwrapUiState(state: State<LoginFormState>): LoginFormState {
            return state.value
        }

        fun showWeChatStatus(context: Context) {
            // A toast appears only when WeChat is missing, not ready, or ready but unregistered. A
            // ready and registered SDK is asked for an auth code (its answer reaches WXEntryActivity).
            when (WeChatSdk.availability(context)) {
                WeChatSdk.WeChatAvailability.Ready ->
                    if (!WeChatSdk.isRegistered()) {
                        ToastUtils.show("唤起微信失败，请稍后重试")
                    } else {
                        // api is nullable; when it is null, nothing is sent and no toast appears.
                        WeChatSdk.api?.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
                    }

                WeChatSdk.WeChatAvailability.NotInstalled -> ToastUtils.show("请先安装微信客户端")
                WeChatSdk.WeChatAvailability.NotReady -> ToastUtils.show("微信 SDK 未就绪，请稍后重试")
            }
        }

        /**
         * Nothing is returned here; whatever the view model reports afterwards arrives through the
         * events collection in PageContent. The second argument is the fixed literal "1".
         */
        fun sendVerificationCode(fragment: LoginFragment, phoneNumber: String) {
            fragment.requireViewModel()
                .fetchSmsCode(phoneNumber, "1")
        }
        fun getViewModel(fragment: LoginFragment): LoginViewModel = fragment.requireViewModel()
    }
}
