/*
 * Receives WeChat callbacks for sharing and login and hands each outcome to the app's handlers.
 * onCreate and onNewIntent both pass the launching intent to the SDK, which calls back onResp on
 * this activity. onResp dispatches on the response type and then closes the activity.
 */
package com.solvotor.cocreate.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solvotor.wechat.WechatShareManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import wechat.share.WeChatSdk
import wechat.share.WxLoginResultHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleWxIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the newest callback when the activity is
        // reused.
        setIntent(intent)
        handleWxIntent(intent)
    }

    fun handleWxIntent(intent: Intent?) {
        // Registers before reading WeChatSdk.api; if api is still null, a fresh instance is
        // created just to decode this intent.
        WeChatSdk.register(applicationContext)
        val api = WeChatSdk.api
            ?: WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        val type = resp?.type
        // Type 2 responses go to the share result and type 1 to login; any other type just closes
        // the activity.
        if (resp != null && type == 2) {
            val errorCode = resp.errCode
            WechatShareManager.publishResult(
                success = errorCode == 0,
                cancel = errorCode == -2,
                errStr = resp.errStr
            )
        } else if (resp != null && type == 1) {
            // The cast is a safe cast, so a type 1 response of another class passes a null code
            // along with its error fields.
            val authResp = resp as? SendAuth.Resp
            WxLoginResultHandler.handleResult(authResp?.code, resp.errCode, resp.errStr)
        }
        finish()
    }
}
