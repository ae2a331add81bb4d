/*
 * At app start, when the build has a WeChat app ID, initializes WeChat pay through PaymentManager.
 * It then registers WeChat sharing with a file-provider authority made from the package name
 * followed by ".wechatshare.provider".
 */
package com.solvotor.cocreate.sdk

import android.app.Application
import com.solvotor.cocreate.BuildConfig
import com.solvotor.common.sdk.SdkInitializer
import com.solvotor.common.utils.AppLogger
import com.solvotor.create.payment.PaymentManager
import com.solvotor.wechat.WechatShareManager

/**
 * 微信 SDK 初始化器
 * 初始化微信支付和分享
 */
class WechatSdkInitializer : SdkInitializer {
    
    companion object {
        private const val TAG = "WechatSdkInitializer"
    }
    
    override fun init(application: Application) {
        if (BuildConfig.WECHAT_APP_ID.isBlank()) {
            AppLogger.warn(TAG, "skip init: WECHAT_APP_ID is blank")
            return
        }
        
        // 初始化微信支付
        PaymentManager.initSdk(application)
        
        // 初始化微信分享
        WechatShareManager.register(
            context = application,
            fileProviderAuthority = "${application.packageName}.wechatshare.provider"
        )
        
        // Logged only when both setup calls return without throwing.
        AppLogger.debug(TAG, "init success")
    }
}
