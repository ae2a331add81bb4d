package wechat.share

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatSdk {
    @Volatile
    var api: IWXAPI? = null
        private set

    val isInstalled: Boolean
        get() = api?.isWXAppInstalled == true

    fun register(context: Context) {
        // Later calls keep the first instance; applicationContext avoids holding an Activity.
        if (api != null) return

        api = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WECHAT_APP_ID", true).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
    }
}
