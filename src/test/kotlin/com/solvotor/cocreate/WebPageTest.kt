/*
 * Walks from the profile tab through the settings to the user agreement. The test checks that
 * WebViewActivity shows the agreement's title and loads its page, and that back returns to
 * SettingActivity.
 */
package com.solvotor.cocreate

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.solvotor.personal.ui.setting.SettingActivity
import com.solvotor.ui.web.WebViewActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** K6: an in-app H5 page, here the user agreement from the settings. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class WebPageTest {
    @Test
    fun theUserAgreementOpensInTheInAppPageAndBackReturns() {
        session("13800000001")
        val host = AppHost().launch()
        host.tap("我的")
        host.tap("设置")
        host.tap("用户协议")
        val page = host.top as WebViewActivity
        assertTrue("用户协议" in host.texts())
        // The WebView is found by walking the decor view's tree, and Robolectric's shadow records
        // the last URL it was asked to load.
        assertTrue(shadowOf(webViewIn(page.window.decorView)!!).lastLoadedUrl.endsWith("/user_agreement.html"))
        host.back()
        assertTrue(host.top is SettingActivity)
    }

    /**
     * Depth-first: the view itself if it is a WebView, else the first match among a group's
     * children in order, or null if there is none.
     */
    private fun webViewIn(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }
}
