/*
 * Hosts app web pages inside a Compose screen. WebViewBody builds the WebView and hands it to
 * setupWebView, which sets up settings, dialogs, pop-up windows, downloads and the "qkBridge"
 * JavaScript interface. Bridge calls reach handleH5Action only when the current page's origin is
 * in trustedOrigins. callH5 and sendCallbackResult send results back to the page.
 * createWebViewClient adds page-specific layout fixes by URL: the certification page gets its
 * background replaced with a fixed image, and the rank-rule page has its shell height pinned to
 * the viewport, with retries. The webView field is set during setup and cleared in onDestroy, so
 * the native-to-page calls do nothing before setup or after destruction.
 */
package com.solvotor.ui.web

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Message
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.solvotor.common.utils.AppLogger
import com.solvotor.ui.base.BaseComposeActivity
import config.Api
import registry.InitializerRegistry

abstract class BaseWebViewComposeActivity : BaseComposeActivity() {

    /**
     * Last WebView passed through setupWebView. callH5, sendCallbackResult and
     * navigateBackOrFinish read it; it is null before setup and after onDestroy.
     */
    var webView: WebView? = null
        private set

    /** Origins whose pages may use the bridge: the app's H5 root and the page this screen opened. */
    private val trustedOrigins = mutableSetOf(originOf(Api.H5URL))

    // ──────────────────────────────────────────────
    // WebView UI
    // ──────────────────────────────────────────────

    @Composable
    fun WebViewBody(
        url: String?,
        htmlString: String?,
        explicitTitle: String?,
        titleState: MutableState<String>,
        progressState: MutableState<Float>,
        modifier: Modifier = Modifier,
        client: WebViewClient? = null
    ) {
        // AndroidView runs the factory once to create the view. The page load happens there, so it
        // is not repeated when the composable recomposes.
        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                WebView(ctx).apply {
                    // Setup comes before the optional client swap below, so a caller's client
                    // replaces the default one that setupWebView installs.
                    setupWebView(this, explicitTitle, titleState, progressState)
                    client?.let {
                        // The caller's onPageFinished runs after the built-in certification fix,
                        // which comes from the same createWebViewClient.
                        webViewClient = createWebViewClient { finishedView, finishedUrl ->
                            it.onPageFinished(finishedView, finishedUrl)
                        }
                    }
                    if (htmlString != null) {
                        // Inline HTML is loaded with no base URL, and its origin is never added to
                        // trustedOrigins.
                        loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)
                    } else {
                        // The origin is added before loadUrl, so bridge calls made while this
                        // first page is still loading already pass isTrustedPage.
                        url?.let { trustedOrigins += originOf(it); loadUrl(it) }
                    }
                }
            }
        )
    }

    // ──────────────────────────────────────────────
    // WebView setup
    // ──────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebView(
        wv: WebView,
        explicitTitle: String?,
        titleState: MutableState<String>,
        progressState: MutableState<Float>
    ) {
        wv.setBackgroundColor(getWebViewBackgroundColor())
        wv.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            allowFileAccess = true
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            useWideViewPort = true
            loadWithOverviewMode = true
            displayZoomControls = false
            builtInZoomControls = false
            javaScriptCanOpenWindowsAutomatically = true
            // Multiple-window support plus automatic window opening are what make WebView call
            // onCreateWindow below for window.open and target links.
            setSupportMultipleWindows(true)
        }

        // Create a default WebViewClient with background fix.
        wv.webViewClient = createWebViewClient()

        wv.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Returning true means the app shows the dialog itself. The JsResult must then be
                // confirmed or cancelled, or the page's alert call stays blocked; the cancel
                // listener covers back-press dismissal.
                AlertDialog.Builder(this@BaseWebViewComposeActivity)
                    .setMessage(message)
                    .setPositiveButton("确定") { _, _ -> result?.confirm() }
                    .setOnCancelListener { result?.cancel() }
                    .create()
                    .show()
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Confirm maps the positive button to true and both the negative button and
                // dismissal to false in the page's confirm().
                AlertDialog.Builder(this@BaseWebViewComposeActivity)
                    .setMessage(message)
                    .setPositiveButton("确定") { _, _ -> result?.confirm() }
                    .setNegativeButton("取消") { _, _ -> result?.cancel() }
                    .setOnCancelListener { result?.cancel() }
                    .create()
                    .show()
                return true
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // WebView hands the new window in the message's WebViewTransport. A missing
                // transport or context returns false, which declines the pop-up.
                val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
                val parent = view?.context ?: return false
                val tempWeb = WebView(parent)
                // The throwaway WebView is attached as a 1x1 view so it can start loading. It
                // exists only to learn the URL the pop-up wants.
                val attachTarget = window.decorView as? ViewGroup
                attachTarget?.addView(
                    tempWeb,
                    ViewGroup.LayoutParams(1, 1)
                )
                tempWeb.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(v: WebView?, url: String?, favicon: Bitmap?) {
                        // about:blank and blank URLs are skipped because pop-ups often start there
                        // before going to their real target. Only the first real URL triggers
                        // routing, and the temp view is then detached and destroyed.
                        if (!url.isNullOrBlank() && url != "about:blank") {
                            attachTarget?.removeView(tempWeb)
                            tempWeb.destroy()
                            // A pop-up of another site opens outside the app, away from the bridge.
                            if (isTrustedPage(url)) {
                                // Same-origin pop-ups open in a new in-app WebViewActivity, where
                                // the bridge stays available.
                                WebViewActivity.launcher.launchUrl(this@BaseWebViewComposeActivity, url)
                            } else {
                                // runCatching swallows the failure when no installed app can
                                // handle the URL.
                                runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                            }
                        }
                    }
                }
                // Handing tempWeb to the transport and sending the message tells WebView where to
                // load the pop-up.
                transport.webView = tempWeb
                resultMsg?.sendToTarget()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // WebView reports progress as 0 to 100; for example 75 becomes 0.75f, and an
                // out-of-range 130 is clamped to 1.0f.
                progressState.value = newProgress.coerceIn(0, 100) / 100f
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (explicitTitle.isNullOrEmpty()) {
                    // The page title is used only when the screen has no explicit title; a null
                    // title becomes an empty string.
                    titleState.value = title.orEmpty()
                }
            }
        }

        // The bridge lambda may run off the main thread. The trust check reads the page URL at
        // call time, so after navigating to another site the same interface ignores calls.
        wv.addJavascriptInterface(
            JsBridge { actionType, data, callback ->
                // Only the app's own pages may call native actions; a page of another site is ignored.
                if (isTrustedPage(wv.url)) handleH5Action(actionType, data, callback)
            },
            "qkBridge"
        )

        // Downloads are given to an external app. NEW_TASK lets the viewer start in its own task,
        // and runCatching hides failures when no app can handle the URL.
        wv.setDownloadListener { url, _, _, _, _ ->
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }

        webView = wv
    }

    /**
     * An unparsable or hostless URL gives a null origin and so is never trusted.
     */
    private fun isTrustedPage(url: String?): Boolean = originOf(url)?.let { it in trustedOrigins } == true

    private fun originOf(url: String?): String? =
        url?.let { Uri.parse(it) }?.takeIf { it.host != null }?.let { "${it.scheme}://${it.host}:${it.port}".lowercase() }

    /** Override to change WebView background color (default white). */
    open fun getWebViewBackgroundColor(): Int = Color.WHITE

    // ──────────────────────────────────────────────
    // Back navigation
    // ──────────────────────────────────────────────

    fun navigateBackOrFinish() {
        val wv = webView
        // Back first walks the WebView history; the activity finishes only when no history is left
        // or no WebView was set up.
        if (wv?.canGoBack() == true) {
            wv.goBack()
        } else {
            finish()
        }
    }

    // ──────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────

    override fun onDestroy() {
        // Removing the interface stops the page from reaching this activity through the bridge
        // after destruction.
        webView?.removeJavascriptInterface("qkBridge")
        webView = null
        super.onDestroy()
    }

    // ──────────────────────────────────────────────
    // WebViewClient with background-attachment fix
    // ──────────────────────────────────────────────

    /** Create a standard WebViewClient with the certification background fix injected. */
    fun createWebViewClient(
        extraOnPageFinished: ((WebView?, String?) -> Unit)? = null
    ): WebViewClient {
        // Each call returns a new client, so every screen or caller gets its own
        // extraOnPageFinished hook.
        return object : WebViewClient() {
            override fun doUpdateVisitedHistory(
                view: WebView?,
                url: String?,
                isReload: Boolean
            ) {
                // Runs on every history update whose URL contains the rank-rule path. The delay
                // gives the page time to render its shell before the height is fixed.
                if (url?.contains(RANK_RULE_PATH) == true && view != null) {
                    view.postDelayed({ fixRankRuleShellHeight(view) }, DELAY_MS)
                }
            }

            /**
             * Returning false makes the WebView load every navigation itself, so links never leave
             * the app.
             */
            override fun shouldOverrideUrlLoading(_view: WebView?, _request: WebResourceRequest?) = false

            override fun onPageFinished(view: WebView?, url: String?) {
                // Matching is a substring test on the full URL, so query strings containing the
                // keyword also match.
                val matched = url?.contains(CERTIFICATION_KEYWORD) == true
                AppLogger.instance.debug(LOG_TAG, "onPageFinished url=$url matched=$matched")
                if (matched) fixCertificationBackgroundAttachment(view)
                extraOnPageFinished?.invoke(view, url)
            }
        }
    }

    // ──────────────────────────────────────────────
    // Certification background fix
    //
    // Clears the body background-image and injects a fixed <img>
    // as the page background instead.
    // ──────────────────────────────────────────────

    fun fixCertificationBackgroundAttachment(view: WebView?) {
        // A null view is logged and skipped; there is nothing to inject into.
        if (view == null) { AppLogger.instance.warn(LOG_TAG, "fixCertificationBackgroundAttachment view=null"); return }
        AppLogger.instance.debug(LOG_TAG, "inject start")
        // The script reads the body's computed background-image and strips the url("…") wrapper to
        // get a bare address. It clears the body background and inserts a fixed full-screen img at
        // z-index -1 behind the content. The img is found by id and reused on later runs, so
        // repeated page finishes never add a second one. The returned JSON is only logged.
        val script = """
(function(){
  var body=document.body;
  if(!body) return JSON.stringify({error:'no-body'});
  var cs=window.getComputedStyle(body);
  var rawImg=cs.backgroundImage||'';
  var imgUrl='';
  if(rawImg && rawImg!=='none'){
    imgUrl=rawImg.replace(/^url\(/,'').replace(/\)$/,'').replace(/^["']/,'').replace(/["']$/,'');
  }
  var beforeAtt=cs.backgroundAttachment;
  var beforeH=body.offsetHeight;
  var vh=window.innerHeight||document.documentElement.clientHeight||0;

  body.style.backgroundImage='none';
  body.style.backgroundAttachment='scroll';
  body.style.position=body.style.position||'relative';
  body.style.minHeight=vh+'px';
  document.documentElement.style.minHeight=vh+'px';

  var existed=!!document.getElementById('__qk_cert_bg');
  var bg=document.getElementById('__qk_cert_bg');
  if(!bg){
    bg=document.createElement('img');
    bg.id='__qk_cert_bg';
    bg.alt='';
    bg.style.cssText='position:fixed;left:0;top:0;width:100%;height:100%;object-fit:cover;z-index:-1;pointer-events:none;';
    body.insertBefore(bg, body.firstChild);
  }
  if(imgUrl){
    bg.onload=function(){
      console.log('$LOG_TAG img-el ok '+bg.naturalWidth+'x'+bg.naturalHeight);
    };
    bg.onerror=function(){
      console.log('$LOG_TAG img-el fail '+imgUrl);
    };
    bg.src=imgUrl;
  }
  return JSON.stringify({
    step:'img-el',
    beforeAtt:beforeAtt,
    beforeH:beforeH,
    afterH:body.offsetHeight,
    vh:vh,
    rawImg:rawImg,
    imgUrl:imgUrl,
    existed:existed,
    hasBgEl:!!document.getElementById('__qk_cert_bg'),
    bgSrc:bg.src||''
  });
})();
        """.trimIndent()
        // evaluateJavascript gives the script's return value JSON-encoded, and it is only written
        // to the debug log.
        view.evaluateJavascript(script) { value ->
            AppLogger.instance.debug(LOG_TAG, "inject result=$value")
        }
        // A second check 500 ms later logs whether the injected image has finished loading and its
        // natural size.
        view.postDelayed({
            view.evaluateJavascript(
                """
(function(){
  var bg=document.getElementById('__qk_cert_bg');
  var body=document.body;
  if(!bg) return JSON.stringify({delayed:true, hasBgEl:false});
  return JSON.stringify({
    delayed:true,
    hasBgEl:true,
    complete:bg.complete,
    naturalW:bg.naturalWidth,
    naturalH:bg.naturalHeight,
    src:bg.src,
    bodyH:body?body.offsetHeight:0,
    innerH:window.innerHeight
  });
})();
                """.trimIndent()
            ) { value ->
                AppLogger.instance.debug(LOG_TAG, "delayed style=$value")
            }
        }, 500)
    }

    // ──────────────────────────────────────────────
    // Rank-rule shell height fix
    // ──────────────────────────────────────────────

    fun fixRankRuleShellHeight(view: WebView?, retry: Int = 0) {
        // A null view ends the attempt.
        val wv = view ?: return
        wv.evaluateJavascript(
            """
            (function(){
              var shell=document.querySelector('.rank-rule-shell');
              if(!shell) return 'no-shell';
              var h=window.innerHeight||document.documentElement.clientHeight||0;
              if(h<=0) return 'no-vh';
              document.documentElement.style.height=h+'px';
              document.documentElement.style.minHeight=h+'px';
              document.body.style.height=h+'px';
              document.body.style.minHeight=h+'px';
              var root=document.getElementById('root');
              if(root){ root.style.height=h+'px'; root.style.minHeight=h+'px'; }
              shell.style.height=h+'px';
              shell.style.minHeight=h+'px';
              return 'ok';
            })();
            """.trimIndent()
        ) { result ->
            if (result == "\"no-shell\"" && retry < MAX_RETRIES) {
                // The result arrives JSON-quoted, so 'no-shell' is compared as "\"no-shell\"". The
                // retry repeats every 100 ms up to 5 times, so the last attempt runs about 600 ms
                // after the history update. 'no-vh' is not retried.
                wv.postDelayed({ fixRankRuleShellHeight(wv, retry + 1) }, DELAY_MS)
            }
        }
    }

    // ──────────────────────────────────────────────
    // JS Bridge actions — override for custom behavior
    // ──────────────────────────────────────────────

    /**
     * Handle an action sent from the H5 JS bridge.
     * Return true if the action was handled.
     */
    open fun handleH5Action(
        actionType: String,
        dataJson: String,
        callbackName: String = ""
    ): Boolean {
        // close_webview and set_title always report true. Any other action goes to
        // InitializerRegistry, whose result is returned as is.
        return when (actionType) {
            "close_webview" -> { finish(); true }
            "set_title" -> { onSetTitle(dataJson); true }
            else -> {
                InitializerRegistry.handleAction(this, actionType, dataJson)
            }
        }
    }

    /** Fired when H5 calls set_title. Override to update the title UI. */
    open fun onSetTitle(dataJson: String) {}

    // ──────────────────────────────────────────────
    // Call H5 from native
    // ──────────────────────────────────────────────

    fun callH5(actionType: String, dataJson: String, callbackName: String = "") {
        val wv = webView ?: return
        // Each argument is escaped for a single-quoted JS string, so data like it's reaches the
        // page as it\'s. The page handler is called only if it exists.
        val js = "javascript:(function(){if(window.onQKNativeMessage){window.onQKNativeMessage('${escapeJs(actionType)}','${escapeJs(dataJson)}','${escapeJs(callbackName)}');}})()"
        // Posting to the view runs the script on the UI thread, whatever thread callH5 was called
        // from.
        wv.post { wv.evaluateJavascript(js, null) }
    }

    fun sendCallbackResult(callbackName: String, resultJson: String) {
        // A blank callback name means the page asked for no reply, so nothing is sent.
        if (callbackName.isBlank()) return
        val wv = webView ?: return
        val safeName = escapeJs(callbackName)
        // The callback is looked up as a window property by its escaped name and called only if it
        // is a function.
        val js = "javascript:(function(){if(typeof window['$safeName']==='function'){window['$safeName']('${escapeJs(resultJson)}');}})()"
        wv.post { wv.evaluateJavascript(js, null) }
    }

    fun escapeJs(str: String): String {
        // Backslashes are doubled first; otherwise the backslashes added for quotes and newlines
        // would be doubled too. For example a'b becomes a\'b and a\b becomes a\\b.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    // ──────────────────────────────────────────────
    // Companion
    // ──────────────────────────────────────────────

    companion object {
        /**
         * Tag used both for native logs and inside the injected script's console messages.
         */
        const val LOG_TAG = "WebBgFix"
        /**
         * Substring that marks certification pages in onPageFinished.
         */
        const val CERTIFICATION_KEYWORD = "certification_qualification"
        /**
         * Delay before the first rank-rule fix and between its retries.
         */
        const val DELAY_MS = 100L
        /**
         * Retry limit for the rank-rule fix when its shell element is not yet in the page.
         */
        const val MAX_RETRIES = 5
        /**
         * Path substring that triggers the rank-rule height fix on history updates.
         */
        const val RANK_RULE_PATH = "/rank/rule"
    }
}
