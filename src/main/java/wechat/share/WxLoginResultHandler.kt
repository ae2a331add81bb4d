package wechat.share

/** Hands WeChat's answer to a SendAuth request (WXEntryActivity, response type 1) to WeChatSdk.authResults(). */
object WxLoginResultHandler {

    /** errCode 0 with a code is a granted login, -2 the user's cancel, anything else a failure. */
    fun handleResult(code: String?, errCode: Int, errStr: String?) {
        ShareResultBus.emit(
            when {
                errCode == 0 && !code.isNullOrEmpty() -> ShareResultBus.ShareResult.Success(code)
                errCode == -2 -> ShareResultBus.ShareResult.Cancel
                else -> ShareResultBus.ShareResult.Failed(errCode, errStr)
            }
        )
    }
}
