/*
 * Starts Alipay and WeChat payments and reports each outcome as a PayResult or as a callback.
 * Alipay is a suspend call that returns its mapped status directly. WeChat is asynchronous:
 * payWithWechat stores the callbacks in shared fields, and notifyResult later fires one of them
 * and clears both.
 */
package com.solvotor.create.payment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.alipay.sdk.app.PayTask
import com.solvotor.common.utils.AppLogger
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wechat.share.WeChatSdk

object PaymentManager {

    /**
     * isCancelled separates a user cancel from other failures; failReason is empty on success.
     */
    data class PayResult(val isSuccess: Boolean, val isCancelled: Boolean, val failReason: String)

    /** 微信支付参数 */
    data class WechatPayParams(
        val partnerId: String,
        val prepayId: String,
        val nonceStr: String,
        val timeStamp: String,
        val sign: String
    )

    // 微信支付结果回调
    private var onWechatSuccess: (() -> Unit)? = null
    /**
     * These fields are shared with notifyResult and hold one pending WeChat payment at a time; a
     * new payWithWechat overwrites them.
     */
    private var onWechatFail: ((String) -> Unit)? = null

    /** 初始化微信 SDK */
    fun initSdk(context: Context) {
        WeChatSdk.register(context)
    }

    /** 通知微信支付结果 */
    fun notifyResult(success: Boolean, message: String? = null) {
        if (success) onWechatSuccess?.invoke()
        else onWechatFail?.invoke(message?.takeIf { it.isNotBlank() } ?: "支付失败，请重试")
        // Clearing both after firing makes a repeated notifyResult do nothing; a null or blank
        // message falls back to the default text.
        onWechatSuccess = null
        onWechatFail = null
    }

    // ── 支付宝 ────────────────────────────────────────────────────────────────

    /**
     * 调起支付宝 SDK 发起支付。
     * @param orderStr 签名订单串
     */
    suspend fun payWithAlipay(activity: Activity, orderStr: String): PayResult {
        // 检查支付宝客户端是否安装
        try {
            // If the Alipay package is missing, a failure is returned before the SDK is used.
            activity.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return PayResult(false, false, "请先安装支付宝客户端")
        }
        // The SDK call runs on the IO dispatcher, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO) {
            val result = PayTask(activity).payV2(orderStr, true)
            val resultStatus = result["resultStatus"]
            AppLogger.debug("PaymentManager", "Alipay resultStatus=$resultStatus")
            // 8000 and 9000 both count as success and 6001 as cancel; any other code uses the SDK
            // memo, or the default text when the memo is blank.
            when (resultStatus) {
                "8000", "9000" -> PayResult(true, false, "")
                "6001" -> PayResult(false, true, "支付已取消")
                "6002" -> PayResult(false, false, "网络连接出错，请重试")
                else   -> PayResult(false, false, result["memo"]?.takeIf { it.isNotBlank() } ?: "支付失败，请重试")
            }
        }
    }

    // ── 微信支付 ──────────────────────────────────────────────────────────────

    /**
     * 发起微信支付。
     * @param params 签名参数
     * @return true 表示已发出支付请求（等待回调），false 表示未安装微信、API 不可用或请求发送失败
     */
    fun payWithWechat(
        params: WechatPayParams,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ): Boolean {
        // A null api returns false without calling onFail, unlike the not-installed case.
        val api = WeChatSdk.api ?: return false
        if (!api.isWXAppInstalled) {
            onFail("请先安装微信客户端")
            return false
        }

        onWechatSuccess = onSuccess
        onWechatFail = onFail

        val req = PayReq().apply {
            appId     = "YOUR_WECHAT_APP_ID"
            partnerId = params.partnerId
            prepayId  = params.prepayId
            packageValue = "Sign=WXPay"
            nonceStr  = params.nonceStr
            timeStamp = params.timeStamp
            sign      = params.sign
        }
        // True only means the request was sent; the result comes later through notifyResult.
        return api.sendReq(req)
    }
}
