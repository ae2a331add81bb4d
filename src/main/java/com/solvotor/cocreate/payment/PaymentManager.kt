/*
 * Wraps two payment flows in one singleton. Alipay runs as a suspending call that blocks an IO
 * thread on PayTask and maps the returned map into AliPayResult. WeChat Pay builds a PayReq from
 * server-provided WechatPayParams and hands it to a shared IWXAPI. The WeChat path needs
 * registerWechatApp to run first, since wxApi stays null until then and payWithWechat returns
 * false.
 */
package com.solvotor.cocreate.payment

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付管理器
 * 支持微信支付与支付宝支付
 */
object PaymentManager {
    
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID" // 微信开放平台AppID
    
    /**
     * Null until registerWechatApp runs, and each later call replaces it.
     */
    private var wxApi: IWXAPI? = null
    
    /**
     * 注册微信SDK
     */
    fun registerWechatApp(context: Context) {
        // Uses the application context so the singleton never holds on to an Activity.
        wxApi = WXAPIFactory.createWXAPI(context.applicationContext, WECHAT_APP_ID, true)
        wxApi?.registerApp(WECHAT_APP_ID)
    }

    /**
     * 支付宝支付：传入订单串，调用 PayTask 拉起支付页
     */
    suspend fun payWithAlipay(activity: Activity, orderString: String): AliPayResult =
        withContext(Dispatchers.IO) {
            val payTask = PayTask(activity)
            // payV2 blocks until the pay page returns, which is why the whole call runs on
            // Dispatchers.IO.
            val result = payTask.payV2(orderString, true)
            // Missing keys become empty strings, so an absent status counts as neither success nor
            // cancelled.
            AliPayResult(
                resultStatus = result["resultStatus"] ?: "",
                memo = result["memo"] ?: "",
                result = result["result"] ?: ""
            )
        }
    
    /**
     * 使用微信支付，未注册SDK或未安装微信时返回 false
     * @param wechatPayParams 微信支付拉起参数
     */
    fun payWithWechat(wechatPayParams: WechatPayParams): Boolean {
        val api = wxApi ?: return false
        
        // 检查微信是否安装
        if (!api.isWXAppInstalled) {
            return false
        }
        
        val request = PayReq().apply {
            appId = WECHAT_APP_ID
            partnerId = wechatPayParams.partnerId
            prepayId = wechatPayParams.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = wechatPayParams.nonceStr
            timeStamp = wechatPayParams.timeStamp
            sign = wechatPayParams.sign
        }
        
        // True only means the request was handed to WeChat; it is not the payment outcome.
        return api.sendReq(request)
    }

    data class WechatPayParams(
        val partnerId: String,
        val prepayId: String,
        val nonceStr: String,
        val timeStamp: String,
        val sign: String
    )

    /**
     * 支付宝支付返回结果
     */
    data class AliPayResult(
        val resultStatus: String,
        val memo: String,
        val result: String
    ) {
        /**
         * Any status other than the three codes checked here leaves both flags false.
         */
        val isSuccess: Boolean get() = resultStatus == "9000" || resultStatus == "8000"
        val isCancelled: Boolean get() = resultStatus == "6001"
    }
}
