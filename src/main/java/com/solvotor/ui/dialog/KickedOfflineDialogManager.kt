package com.solvotor.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.UserUtil
import event.KickedOfflineEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Tells the user that this account signed in on another device: posts KickedOfflineEvent on
 * FlowBus (an open room page reacts to it) and asks on the page in front to log in again. The
 * answer signs out and runs the action registered at start-up, which opens the login page.
 */
object KickedOfflineDialogManager {

    private var onRelogin: ((Activity) -> Unit)? = null
    private var resumed: WeakReference<Activity>? = null
    private var dialog: AlertDialog? = null
    private val main = Handler(Looper.getMainLooper())

    fun register(app: Application, onRelogin: (Activity) -> Unit) {
        this.onRelogin = onRelogin
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumed = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (resumed?.get() === activity) resumed = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun show(source: String) {
        FlowBus.post(KickedOfflineEvent(source))
        main.post {
            val activity = resumed?.get() ?: return@post
            // One dialog at a time: repeated status reports do not stack dialogs.
            if (activity.isFinishing || dialog?.isShowing == true) return@post
            dialog = AlertDialog.Builder(activity)
                .setTitle("登录被占用")
                .setMessage("您的账号在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("去登录") { _, _ -> relogin(activity) }
                .show()
        }
    }

    private fun relogin(activity: Activity) {
        MainScope().launch {
            // Signed out first, so the login page starts from a logged-out state.
            DataStoreManager.set("cached_login", false)
            UserUtil.clearUserAuthInfo()
            UserUtil.clearUserInfo()
            onRelogin?.invoke(activity)
        }
    }
}
