/*
 * Initializes the Rong IM core client with the configured app key. It then registers a
 * connection-status listener that logs every change and shows the kicked-offline dialog when
 * another client takes over the session.
 */
package com.solvotor.cocreate.sdk

import android.app.Application
import com.solvotor.common.sdk.SdkInitializer
import com.solvotor.common.utils.AppLogger
import com.solvotor.ui.dialog.KickedOfflineDialogManager
import config.RongAppKeyProvider
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.InitOption

/**
 * 融云 SDK 初始化器
 */
class RongSdkInitializer : SdkInitializer {

    override fun init(application: Application) {
        val appKey = RongAppKeyProvider.getAppKey()
        if (appKey.isBlank()) {
            // AppKey 为空时跳过初始化
            return
        }
        
        // The listener is set only after init, so a blank key leaves no listener registered.
        RongCoreClient.init(application, appKey, InitOption.Builder().build())

        // 设置连接状态监听
        RongIMClient.setConnectionStatusListener { status ->
            AppLogger.debug("RongSdkInitializer", "Rong connection status changed: ${status.name}")
            // 被其他端挤下线时提示用户
            if (status.name == "KICKED_OFFLINE_BY_OTHER_CLIENT" ||
                status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
            ) {
                // This runs for each matching status event, so repeated kicks call show again.
                KickedOfflineDialogManager.show("RongConnectionStatus")
            }
        }
    }
}
