package com.solvotor.login

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.login.LoginRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.login.ui.LoginFragment
import com.solvotor.login.ui.LoginScreen
import com.solvotor.login.ui.VerificationScreen
import com.solvotor.message.idleUntil
import com.solvotor.resource.R
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/**
 * L1 and L2: LoginScreen, then VerificationScreen, on the activity-scoped LoginViewModel, wired
 * as LoginFragment and VerificationFragment wire them (NavigateToVerification swaps the screens).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h780dp", instrumentedPackages = ["com.tencent.mm.opensdk"])
class LoginTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vm = LoginViewModel(LoginRepositoryImpl(), UserRepositoryImpl(), SavedStateHandle())
    private val events = mutableListOf<LoginEvent>()

    @Before
    fun setUp() {
        StubBackend.setUp()
        ToastUtils.init(app)
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        var verifying by mutableStateOf<String?>(null)
        vm.viewModelScope.launch { vm.events.collect { verifying = (it as LoginEvent.NavigateToVerification).phoneNumber } }
        compose.setContent {
            val form = vm.formState.collectAsState().value
            val phone = verifying
            if (phone == null) {
                LoginScreen(form.phoneNumber, form.agreed, vm::onPhoneNumberChanged, vm::setAgreed, { vm.fetchSmsCode(it, "1") })
            } else {
                VerificationScreen(phone, {}, 0, { code -> vm.login(phone, code) })
            }
        }
    }

    private fun typePhone(phone: String) = compose.onNode(hasSetTextAction()).performTextInput(phone)

    private fun tapLogin() = compose.onNodeWithText(app.getString(R.string.txt_login)).performClick()

    @Test
    fun aPhoneNumberAndItsSmsCodeLogIn() {
        typePhone("13962000001")
        compose.onNodeWithContentDescription("agree").performClick()
        tapLogin()
        idleUntil("code sent") { events.isNotEmpty() }
        assertEquals(listOf(LoginEvent.NavigateToVerification("13962000001")), events)

        compose.onNodeWithText("验证码已发送 +86 13962000001").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput(StubBackend.smsCode("13962000001"))
        idleUntil("logged in") { vm.uiState.value is LoginState.LoginSuccessState }
        val userId = (vm.uiState.value as LoginState.LoginSuccessState).loginInfo.userId
        assertEquals("13962000001", StubBackend.state("user").single { it["id"].asInt == userId }["mobile"].asString)
        runBlocking {
            assertTrue(UserUtil.isUserLogin())
            assertEquals(userId, UserUtil.getUserInfo()!!.userId)
        }
    }

    @Test
    fun aShortNumberIsRefusedConsentIsAskedAndAWrongCodeFails() {
        typePhone("1396200000")
        tapLogin()
        compose.waitForIdle()
        assertEquals(app.getString(R.string.toast_phone_incorrect), ShadowToast.getTextOfLatestToast())
        assertTrue(events.isEmpty())

        // without consent the agreement dialog asks first; agreeing goes on
        typePhone("2")
        Thread.sleep(700) // the button's click debounce
        tapLogin()
        compose.onNodeWithText("同意").performClick()
        idleUntil("code sent") { events.isNotEmpty() }
        assertTrue(vm.formState.value.agreed)

        compose.onNode(hasSetTextAction()).performTextInput("000000".takeIf { it != StubBackend.smsCode("13962000002") } ?: "000001")
        idleUntil("refused") { vm.uiState.value is LoginState.ErrorState }
        assertEquals(LoginState.ErrorState("验证码不正确"), vm.uiState.value)
    }

    @Test
    fun weChatIsNotInstalledAndItsAuthCodeLogsIn() {
        LoginFragment.showWeChatStatus(app)
        idleUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())

        // the code WeChat hands back (WXEntryActivity, WeChatAuthCollector) signs a new user in
        vm.loginWithWechat("wx-auth-0001")
        idleUntil("logged in") { vm.uiState.value is LoginState.LoginSuccessState }
        val userId = (vm.uiState.value as LoginState.LoginSuccessState).loginInfo.userId
        assertEquals(1, StubBackend.state("user").count { it["id"].asInt == userId && it.toString().contains("wx-auth-0001") })
    }
}
