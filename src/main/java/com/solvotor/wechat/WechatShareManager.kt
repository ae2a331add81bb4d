/*
 * Shares a bitmap to WeChat through its OpenSDK. register must run first so the SDK is set up and
 * the FileProvider authority is stored. shareImage gives up and returns false when no api is
 * available, when WeChat is not installed, or when the file fallback cannot get a URI. Otherwise
 * it embeds compressed bytes, or a content URI the WeChat app has been granted read access to. It
 * then adds a thumbnail and a timestamped transaction id, picks chat or timeline and sends the
 * request. publishResult turns outcome flags into a result posted on WechatShareResultBus.
 */
package com.solvotor.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import wechat.share.ImageCompressor
import wechat.share.WeChatSdk

/**
 * 微信分享管理器
 *
 * 封装微信 OpenSDK 的图片分享。
 *
 * 配置方式：
 * ```kotlin
 * // Application.onCreate()
 * WechatShareManager.register(this, fileProviderAuthority)
 * ```
 */
object WechatShareManager {

    enum class ShareScene { SESSION, TIMELINE }

    @Volatile
    private var fileProviderAuthority: String? = null

    /**
     * 初始化 SDK 并注册应用
     * @param context 上下文
     * @param fileProviderAuthority FileProvider authority 字符串
     */
    fun register(context: Context, fileProviderAuthority: String) {
        WeChatSdk.register(context)
        this.fileProviderAuthority = fileProviderAuthority
    }

    /**
     * 检查 SDK 是否就绪
     */
    fun isApiReady(): Boolean = WeChatSdk.isInstalled

    /**
     * 分享图片到微信
     */
    fun shareImage(
        context: Context,
        image: Bitmap,
        scene: ShareScene,
    ): Boolean {
        // Without an api or an installed app no request is built and the caller gets false.
        val api = WeChatSdk.api ?: return false
        if (!api.isWXAppInstalled) return false

        val imageObject = WXImageObject()

        // 优先内存传输，不可用时降级为文件 URI
        val compressed = ImageCompressor.compress(image)
        // A null or empty byte array sends the share down the file path, which returns false if
        // register never stored an authority.
        if (compressed != null && compressed.isNotEmpty()) {
            imageObject.imageData = compressed
        } else {
            val authority = fileProviderAuthority ?: return false
            val uri = ImageCompressor.saveToShareUri(context.applicationContext, image, authority)
                ?: return false
            // 授予微信读取权限
            context.applicationContext.grantUriPermission(
                "com.tencent.mm",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // The URI string is what WeChat reads, through the read permission granted just above.
            imageObject.imagePath = uri.toString()
        }

        val msg = WXMediaMessage().apply {
            mediaObject = imageObject
            thumbData = ImageCompressor.thumbnail(image)
        }

        val req = SendMessageToWX.Req().apply {
            // Prefix and current epoch milliseconds joined by an underscore, giving e.g.
            // img_<millis>; two calls in the same millisecond yield equal ids.
            transaction = makeTransactionId("img")
            message = msg
            this.scene = when (scene) {
                ShareScene.SESSION -> SendMessageToWX.Req.WXSceneSession
                ShareScene.TIMELINE -> SendMessageToWX.Req.WXSceneTimeline
            }
        }

        return api.sendReq(req)
    }

    /**
     * 生成唯一事务 ID
     */
    fun makeTransactionId(prefix: String): String = "${prefix}_${System.currentTimeMillis()}"

    /**
     * 发布分享结果
     */
    fun publishResult(success: Boolean, cancel: Boolean, errStr: String? = null) {
        // Checked in order, so success wins over cancel: (true, true) gives SUCCESS, and (false,
        // false) gives FAILED.
        val result = when {
            success -> WechatShareResultBus.Result.SUCCESS
            cancel -> WechatShareResultBus.Result.CANCEL
            else -> WechatShareResultBus.Result.FAILED
        }
        WechatShareResultBus.postResult(
            WechatShareResultBus.ShareResult(result, errStr)
        )
    }
}
