/*
 * Receives postMessage calls from page JavaScript, which arrive off the main thread, and re-posts
 * them through a main-looper Handler. Both overloads funnel into dispatch, and onAction only ever
 * gets non-null strings.
 */
package com.solvotor.ui.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * WebView 的 JS 通道，页面可通过 qkBridge.postMessage(action, data, callbackId)
 * 发送指令，宿主在主线程收到回调。
 */
class JsBridge(private val onAction: (action: String, data: String, callbackId: String) -> Unit) {

    companion object {
        const val BRIDGE_NAME = "qkBridge"
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun dispatch(action: String?, data: String?, callbackId: String?) {
        // Blank or whitespace-only actions such as "  " are dropped before posting. Data and
        // callbackId are only turned from null into empty strings and keep their whitespace.
        val safeAction = action?.trim().orEmpty()
        if (safeAction.isEmpty()) return
        val safeData = data.orEmpty()
        val safeCallback = callbackId.orEmpty()
        handler.post {
            onAction(safeAction, safeData, safeCallback)
        }
    }

    @JavascriptInterface
    fun postMessage(action: String?, data: String?, callbackId: String?) {
        dispatch(action = action, data = data, callbackId = callbackId)
    }

    @JavascriptInterface
    fun postMessage(action: String?, data: String?) {
        dispatch(action = action, data = data, callbackId = "")
    }
}
