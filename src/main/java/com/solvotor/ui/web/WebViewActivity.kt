/*
 * Shows a full-screen web page with a title bar and a load progress bar. It is opened through
 * launchUrl or launchHtml, which pack the URL or HTML, an optional title and a background colour
 * into intent extras. PageContent reads those extras back and keeps the title and progress in
 * remembered Compose state. It passes both mutable states to WebViewBody, and the bars recompose
 * from them.
 */
package com.solvotor.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView as CommonTitle

/**
 * 通用 WebView 页面，支持加载 URL 或 HTML 字符串。
 */
class WebViewActivity : BaseWebViewComposeActivity() {

    companion object launcher {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_HTML = "extra_html"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_WEB_BACKGROUND_COLOR = "extra_web_background_color"

        /**
         * 启动入口，统一拼接意图。
         */
        fun launchUrl(context: Context, url: String, title: String? = null, webBackgroundColor: Int = Color.WHITE) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                // A null title adds no extra, so getStringExtra later returns null and the bar
                // shows "网页" until the title state gets text.
                if (title != null) {
                    putExtra(EXTRA_TITLE, title)
                }
                putExtra(EXTRA_WEB_BACKGROUND_COLOR, webBackgroundColor)
            }
            context.startActivity(intent)
        }

        fun launchHtml(context: Context, html: String, title: String? = null, webBackgroundColor: Int = Color.WHITE) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                // Only the HTML extra is set here, so startUrl reads null and WebViewBody gets
                // content only through htmlString.
                putExtra(EXTRA_HTML, html)
                if (title != null) {
                    putExtra(EXTRA_TITLE, title)
                }
                putExtra(EXTRA_WEB_BACKGROUND_COLOR, webBackgroundColor)
            }
            context.startActivity(intent)
        }
    }

    override fun getWebViewBackgroundColor(): Int {
        // Falls back to white when the activity was started without this extra, matching the
        // launcher default.
        return intent.getIntExtra(EXTRA_WEB_BACKGROUND_COLOR, Color.WHITE)
    }

    override fun getStatusBarColor(): Int {
        return android.graphics.Color.BLACK
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun PageContent() {
        val startUrl = intent.getStringExtra(EXTRA_URL)
        val startHtml = intent.getStringExtra(EXTRA_HTML)
        val initialTitle = intent.getStringExtra(EXTRA_TITLE)

        // remember keeps this state across recompositions, starting from the title extra or an
        // empty string.
        val title = remember { mutableStateOf(initialTitle.orEmpty()) }
        val progress = remember { mutableFloatStateOf(0f) }

        // An empty title shows "网页"; for example, no title extra and nothing written to the state
        // yet gives "网页".
        val displayTitle = title.readTitle().ifEmpty { "网页" }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonTitle(
                title = displayTitle,
                backIconRes = R.drawable.ic_back_white,
                onClick = { navigateBackOrFinish() }
            )

            val barValue = progress.readProgress()
            // The bar is drawn only for values from 0 to 0.99. For example, 0.5 shows a
            // half-filled bar, while 1.0 hides it.
            if (barValue in 0f..0.99f) {
                LinearProgressIndicator(
                    progress = barValue,
                    color = MaterialTheme.colorScheme.primary
                )
            }
            WebViewBody(
                url = startUrl,
                htmlString = startHtml,
                explicitTitle = initialTitle,
                titleState = title,
                progressState = progress,
                modifier = Modifier
                    .fillMaxSize()
            )
        }

        // System back presses take the same path as the title bar's back icon.
        BackHandler { navigateBackOrFinish() }
    }

    private fun MutableState<String>.readTitle(): String = value

    private fun MutableFloatState.readProgress(): Float = floatValue
}
