/*
 * Runs a real-name verification screen: user input goes to RealNameVM as events, RealNameScreen is
 * drawn from its collected state, and one-off effects from its effect flow drive the platform
 * actions. While composing, the face SDK is installed and its meta info string is handed to the
 * view model. A StartThirdPartyVerify effect starts an SDK verify call, and a 1000 code is
 * reported back as OnFaceSuccess. A NavigateBackWithRefresh effect closes the screen with
 * RESULT_OK.
 */
package com.solvotor.personal.ui.setting.authentication

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class AuthenticationRealNameActivity : Hilt_AuthenticationRealNameActivity() {

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes of this
     * activity.
     */
    private val viewModel: RealNameVM by viewModels()

    override fun getStatusBarColor(): Int = android.graphics.Color.BLACK

    override fun onSetupView() {
        viewModel.onEvent(RealNameEvent.LoadData)
    }

    @Composable
    override fun Content() {

        ZIMFacade.install(this)

        val metaInfos: String? = ZIMFacade.getMetaInfos(this)

        AppLogger.debug("metaInfos", "metaInfos"+metaInfos)

        // Keyed on the meta info string, so the event is sent again only when that string changes;
        // a null string makes the !! throw.
        LaunchedEffect(metaInfos) {
            viewModel.onEvent(RealNameEvent.OnMetaInfoReady(metaInfos!!))
        }

        val uiState by viewModel.uiState.collectAsState()

        // Debounced so that quick repeated taps do not queue several face recognition events.
        val onStartVerification = rememberDebouncedClick { viewModel.onEvent(RealNameEvent.OnFaceRecognitionClick) }

        // 处理 Effect
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once and runs while Content stays in
            // composition; collectLatest cancels handling of an older effect when a newer one
            // arrives.
            viewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is RealNameEffect.NavigateToFaceRecognition -> {
                    }
                    is RealNameEffect.StartThirdPartyVerify -> {

                        // A new facade is built for each verify effect rather than kept between
                        // effects.
                        val facade = ZIMFacadeBuilder.create(this@AuthenticationRealNameActivity)

                        facade.verify(
                            effect.certifyId,
                            true,
                            effect.extParams,
                            object : ZIMCallback {
                                // Only a non-null response with code 1000 counts as success; a
                                // null response or any other code takes the failure branch.
                                override fun response(response: ZIMResponse?): Boolean {
                                    // 处理返回结果
                                    if (response != null && response.code == 1000) {

                                        // 更新认证状态
                                        viewModel.onEvent(RealNameEvent.OnFaceSuccess(effect.certifyId))

                                        ToastUtils.show("实名认证成功", 3)
                                    } else {
                                        // 处理其他情况（错误或无结果）
                                        AppLogger.debug("ZIMCallback", "认证失败\ncode: ${response?.code}\nreason: ${response?.reason}")

                                        ToastUtils.show("认证失败", 3)
                                    }
                                    return true
                                }
                            }
                        )


                    }
                    is RealNameEffect.ShowAgreementRequiredMessage -> {
                    }
                    is RealNameEffect.NavigateBackWithRefresh -> {
                        // RESULT_OK tells the launching screen that verification state changed and
                        // should be reloaded.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }

        RealNameScreen(
            state = uiState,
            onBack = { finish() },
            onNameChange = { viewModel.onEvent(RealNameEvent.OnRealNameChanged(it)) },
            onIdNumberChange = { viewModel.onEvent(RealNameEvent.OnIdNumberChanged(it)) },
            onAgreementChange = { viewModel.onEvent(RealNameEvent.OnAgreedChanged(it)) },
            onFaceVerify = onStartVerification,
            onUserAgreement = {
                WebViewActivity.launchUrl(this,
                    "https://www.vendor.example/user_agreement.html",
                    "用户协议")
            },
            onPrivacyPolicy = {
                WebViewActivity.launchUrl(this,
                    "https://www.vendor.example/personal_info_collection.html",
                    "示例个人信息收集清单")
            }
        )
    }

}
