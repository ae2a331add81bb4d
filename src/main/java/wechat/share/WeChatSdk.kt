package wechat.share

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.Flow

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
            registered = it.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    enum class WeChatAvailability { Ready, NotInstalled, NotReady }

    @Volatile
    private var registered = false

    /** Whether registerApp accepted the app id. */
    fun isRegistered(): Boolean = registered

    /** Registers on first use; NotReady when there is no api to ask. */
    fun availability(context: Context): WeChatAvailability {
        register(context)
        val wx = api ?: return WeChatAvailability.NotReady
        return if (wx.isWXAppInstalled) WeChatAvailability.Ready else WeChatAvailability.NotInstalled
    }

    /** The answers to SendAuth requests, as WxLoginResultHandler posts them. */
    fun authResults(): Flow<ShareResultBus.ShareResult> = ShareResultBus.results
}
