/*
 * Receives WeChat Pay callbacks and reports each outcome on two channels: WechatPayResultBus and
 * PaymentManager. The SDK decodes each launching or new intent and calls onResp. onResp classifies
 * the response, posts it and closes the activity.
 */
package com.solvotor.cocreate.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solvotor.create.payment.PaymentManager
import com.solvotor.create.ui.heat.WechatPayResultBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import wechat.share.WeChatSdk

/**
 * 微信支付结果回调入口
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleWxIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent() on the latest callback when WeChat reuses this activity.
        setIntent(intent)
        handleWxIntent(intent)
    }

    private fun handleWxIntent(intent: Intent?) {
        WeChatSdk.register(applicationContext)
        val api = WeChatSdk.api
            ?: WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Both flags require a pay-type response, so a null response or a response of another type
        // counts as neither and lands in FAILED.
        val isSuccess = resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK
        val isCancel = resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
        // The two flags can never both be true, because each needs a different error code.
        when {
            isSuccess -> WechatPayResultBus.postResult(WechatPayResultBus.Result.SUCCESS)
            isCancel -> WechatPayResultBus.postResult(WechatPayResultBus.Result.CANCEL)
            else -> WechatPayResultBus.postResult(WechatPayResultBus.Result.FAILED)
        }
        // PaymentManager gets only a boolean, so a cancel reaches it the same way as a failure,
        // with errStr passed as null when resp is null.
        PaymentManager.notifyResult(isSuccess, resp?.errStr)
        // finish runs for every response, so the activity never stays open after a callback.
        finish()
    }

}
