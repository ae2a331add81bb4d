package com.solvotor.cocreate

import androidx.lifecycle.lifecycleScope
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.utils.UserUtil
import com.solvotor.login.OneKeyLoginHelper
import com.solvotor.login.ui.LoginActivity
import events.LoginEvent
import events.ShanYanResultEvent
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The carrier has pre-fetched this phone's number: a guest is offered the one-key login page with
 * it; "其他方式登录" goes on to the SMS login.
 */
internal suspend fun handleShanYanPhoneEvent(activity: MainActivity, event: ShanYanResultEvent) {
    if (UserUtil.isUserLogin()) return
    OneKeyLoginHelper.showLoginPage(activity, event.model) {
        OneKeyLoginHelper.dismissAuthPage()
        activity.startActivity(LoginActivity.createIntent(activity))
    }
    OneKeyLoginHelper.openLoginAuth2(false, { _, _ -> }) { code, data ->
        // 1000: the user confirmed; the result carries the token of the flash login.
        if (code != 1000 || data == null) return@openLoginAuth2
        activity.lifecycleScope.launch {
            val loggedIn = activity.viewModel.loginByFlashToken(JSONObject(data).optString("token"))
            OneKeyLoginHelper.dismissAuthPage()
            if (loggedIn) FlowBus.post(LoginEvent(true))
        }
    }
}
