/*
 * Launches WebViewActivity under Robolectric the way another screen would: a plain activity calls
 * launchUrl, and the intent it starts is taken from that activity's shadow and launched in an
 * ActivityScenario. Each test reads the activity's WebView through its shadow and fetches the
 * JsBridge registered under BRIDGE_NAME. It then calls postMessage directly, as page script would.
 * After each message the tests idle the main looper, so any work the bridge queued there has run
 * before isFinishing is checked.
 */
package com.solvotor.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.solvotor.ui.web.JsBridge
import com.solvotor.ui.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** K6: a linked page opens in WebViewActivity under its title, and the page's qkBridge can close it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewActivityTest {
    /**
     * createEmptyComposeRule launches no activity of its own, so the scenario below can start the
     * one under test and the rule still finds its title node.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val url = "https://pages.example/user_agreement.html"

    @Test
    fun opensTheLinkedPageAndClosesOnTheBridgesCloseAction() {
        // The pages are linked from other screens, so an activity starts this one.
        val linking = Robolectric.setupActivity(Activity::class.java)
        WebViewActivity.launchUrl(linking, url, "用户协议")
        // nextStartedActivity is the exact Intent that launchUrl started, so the scenario receives
        // whatever launchUrl put into it.
        ActivityScenario.launch<WebViewActivity>(shadowOf(linking).nextStartedActivity).use { scenario ->
            compose.onNodeWithText("用户协议").assertExists()
            scenario.onActivity { activity ->
                val webView = activity.webView!!
                // The shadow records the last URL given to loadUrl, so equality shows the URL
                // passed to launchUrl reached the WebView unchanged.
                assertEquals(url, shadowOf(webView).lastLoadedUrl)
                val bridge = shadowOf(webView).getJavascriptInterface(JsBridge.BRIDGE_NAME) as JsBridge
                // A blank action is dropped; close_webview finishes the page.
                bridge.postMessage(" ", "{}", "cb")
                shadowOf(Looper.getMainLooper()).idle()
                // The looper has been idled, so anything the blank action had queued would already
                // have run; the activity is still open.
                assertFalse(activity.isFinishing)
                bridge.postMessage("close_webview", "{}")
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(activity.isFinishing)
            }
        }
    }

    @Test
    fun aPageOfAnotherSiteReachedByALinkCannotUseTheBridge() {
        val linking = Robolectric.setupActivity(Activity::class.java)
        WebViewActivity.launchUrl(linking, url, "用户协议")
        ActivityScenario.launch<WebViewActivity>(shadowOf(linking).nextStartedActivity).use { scenario ->
            scenario.onActivity { activity ->
                val webView = activity.webView!!
                val bridge = shadowOf(webView).getJavascriptInterface(JsBridge.BRIDGE_NAME) as JsBridge
                // After this load the WebView's current page is on another host, and close_webview
                // from the same bridge object must no longer finish the activity, even once the
                // looper has run.
                webView.loadUrl("https://elsewhere.example/page.html")
                bridge.postMessage("close_webview", "{}")
                shadowOf(Looper.getMainLooper()).idle()
                assertFalse(activity.isFinishing)
            }
        }
    }
}
