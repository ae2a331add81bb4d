/*
 * Shows a full-screen splash image with a centred logo and decides where launch goes from the
 * stored privacy consent. consentFlow is collected as Compose state: null shows only the splash,
 * false overlays the privacy dialog, and true navigates once and finishes this activity. Agreeing
 * in the dialog stores consent and then initializes the SDKs in an activity-owned coroutine scope.
 * The dialog's links open web pages through openWebPage, which swallows any launch failure.
 */
package com.solvotor.cocreate

import android.os.Bundle
import android.content.Intent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.solvotor.common.sdk.SdkInitializerRegistry
import com.solvotor.common.utils.PrivacyConsentManager
import com.solvotor.common.utils.UserUtil
import com.solvotor.home.ui.dialog.TeenagerDialogManager
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor as applyStatusBar
import com.solvotor.ui.web.WebViewActivity
import com.solvotor.cocreate.PrivacyDialog as PrivacyDialogDirect
import androidx.compose.ui.graphics.toArgb

import app.navigation.FeedbackNavigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Field injection happens inside super.onCreate, so teenEntry is set before PageContent composes.
 */
@AndroidEntryPoint
class StartUpActivity : Hilt_StartUpActivity() {

    /**
     * Used only when a logged-in user has teenager mode enabled, in place of opening MainActivity.
     */
    @Inject
    lateinit var teenEntry: FeedbackNavigator
    /**
     * The agree callback launches here rather than in a composition scope, so its work is not
     * cancelled when the dialog leaves composition.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate for the androidx splash screen to take effect.
        installSplashScreen()
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun PageContent() {
        // A transparent status bar with non-light icons lets the background image show underneath
        // it.
        applyStatusBar(color = Color.Companion.Transparent.toArgb(), lightIcons = false)

        Box(
            modifier = Modifier.Companion
                .fillMaxSize(),
            contentAlignment = Alignment.Companion.TopStart
        ) {
            // FillBounds stretches the image to the full box without keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.mipmap.bg_splash),
                contentDescription = "splash_bg",
                modifier = Modifier.Companion.fillMaxSize(),
                contentScale = ContentScale.Companion.FillBounds
            )

            // The logo's size comes from dimension resources, and its own Center alignment
            // overrides the box's TopStart.
            Image(
                painter = painterResource(id = R.mipmap.ic_splash),
                contentDescription = "logo_splash",
                modifier = Modifier.Companion
                    .width(dimensionResource(id = R.dimen.splash_ic_width))
                    .height(dimensionResource(id = R.dimen.splash_ic_height))
                    .align(Alignment.Companion.Center)
            )
        }

        // Each emission of consentFlow recomposes the when below, so moving to true switches from
        // the dialog to navigation.
        val agreed by PrivacyConsentManager.consentFlow.collectAsState()
        // The Unit key runs isAgreed once per entry into composition, not on every recomposition;
        // its return value is not used here.
        LaunchedEffect(Unit) {
            PrivacyConsentManager.isAgreed()
        }
        when (agreed) {
            true -> {
                // The constant key makes navigation run only once while agreed stays true, even
                // across recompositions.
                LaunchedEffect("nav_main") {
                    // Both checks must pass; otherwise MainActivity opens.
                    if (UserUtil.isUserLogin() && UserUtil.isTeenagerEnabled()) {
                        TeenagerDialogManager.markDialogShown()
                        teenEntry.openHelpCenter(this@StartUpActivity)
                    } else {
                        startActivity(
                            Intent(this@StartUpActivity, MainActivity::class.java).apply {
                                // Only this path sets the extra; the teenager path passes nothing.
                                putExtra("extra_from_app_cold_start", true)
                            }
                        )
                    }
                    // Runs after either branch, so this activity is removed from the back stack.
                    finish()
                }
            }

            false -> {
                // On agree, setAgreed completes before SDK initialization starts. Disagree only
                // finishes the activity, and each link opens its page in a web view.
                PrivacyDialogDirect(
                    onAgreeClick = {
                        scope.launch {
                            PrivacyConsentManager.setAgreed()
                            SdkInitializerRegistry.initialize(application)
                        }
                    },
                    onDisagreeClick = { finish() },
                    onUserAgreementClick = {
                        openWebPage(
                            url = "https://www.app-portal.example/user_agreement.html",
                            title = "用户协议"
                        )
                    },
                    onPrivacyPolicyClick = {
                        openWebPage(
                            url = "https://www.app-portal.example/privacy_agreement.html",
                            title = "隐私政策"
                        )
                    },
                    onThirdPartyShareListClick = {
                        openWebPage(
                            url = "https://www.app-portal.example/personal_info_collection.html",
                            title = "星辰个人信息收集清单"
                        )
                    },
                    onThirdPartySdkListClick = {
                        openWebPage(
                            url = "https://www.app-portal.example/sdk_list.html",
                            title = "第三方SDK清单"
                        )
                    }
                )
            }

            // Null shows nothing beyond the splash layout.
            null -> Unit
        }
    }

    /**
     * runCatching discards any exception from launchUrl, so a failed link leaves the current
     * screen in place.
     */
    private fun openWebPage(url: String, title: String) {
        runCatching {
            WebViewActivity.launchUrl(
                context = this,
                url = url,
                title = title
            )
        }
    }

    /**
     * These overrides keep the status bar hidden and report it as not light.
     */
    override fun shouldShowStatusBar(): Boolean = false

    override fun isStatusBarLight(): Boolean =
        false
}
