/*
 * Sets up the one-key login SDK and then chains two callbacks. A successful pre-login fetch
 * requests phone info. A successful phone-info result is parsed on a new thread and posted to
 * FlowBus as a ShanYanResultEvent. Any code other than CODE_SUCCESS is logged and ends the chain.
 */
package app.login

import android.app.Application
import events.ShanYanResultEvent
import com.blankj.utilcode.util.GsonUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.ShanYanResultModel
import com.solvotor.common.sdk.SdkInitializer
import com.solvotor.common.utils.AppLogger
import kotlin.concurrent.thread

/** 闪验SDK 初始化 */
class ShanYanSdkInitializer: SdkInitializer {

    private val tag = "ShanYanSdkInitializer"

    override fun init(application: Application) {
        val appId = "YOUR_SHANYAN_APP_ID"
        // A blank app ID skips all SDK setup, so no callbacks run and no event is ever posted.
        if (appId.isBlank()) return
        // 关闭调试模式
        OneKeyLoginManager.getInstance().setDebug(false)
        // 设置预取号超时时间为5000毫秒
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(5000)
        OneKeyLoginManager.getInstance()
            // 当前闪验配置的appID
            .init(application, appId) { code, result ->
                onPreLoginResult(code, result)
            }
    }

    /** 预取号回调 */
    private fun onPreLoginResult(code: Int, result: String) {
        AppLogger.debug(tag, "code: $code, result: $result")
        if (code != CODE_SUCCESS) return
        OneKeyLoginManager.getInstance().getPhoneInfo { phoneCode, phoneInfo ->
            onPhoneInfoResult(phoneCode,phoneInfo)
        }
    }

    /** 获取手机号码回调 */
    private fun onPhoneInfoResult(code: Int, result: String) {
        AppLogger.debug(tag, "code: $code, result: $result")
        if (code != CODE_SUCCESS) return
        // A separate thread keeps the 1.5 second sleep in parseAndPostResult from blocking the
        // thread that delivered this callback.
        thread {
            parseAndPostResult(result)
        }
    }

    private fun parseAndPostResult(result: String) {
        // 延迟 1.5 秒后再解析并发送结果
        Thread.sleep(1500)
        // JSON that fails to parse becomes null here, and then no event is posted.
        val model = runCatching {
            GsonUtils.fromJson(
                result,
                ShanYanResultModel::class.java
            )
        }.getOrNull()
        model?.let { FlowBus.post(ShanYanResultEvent(it)) }
    }

    companion object {
        const val CODE_SUCCESS = 1022
        const val CODE_FAILURE = 1000
    }
}
