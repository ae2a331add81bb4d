/*
 * Decides whether to show TeenagerDialog and shows it from a main-thread coroutine scope.
 * showIfNeeded and showIfRequested check the in-memory dialogShown flag, which blocks later calls
 * once it is set. launchShowDialog then checks the user info and the stored dismissal date. Either
 * button saves the dismissal date through ensureSynced.
 */
package com.solvotor.home.ui.dialog

import androidx.fragment.app.FragmentActivity
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.TeenagerDialogPrefs
import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 青少年模式提示弹窗管理器
 *
 * 管理青少年模式提示弹窗的显示逻辑。
 *
 * - [markDialogShown]：标记弹窗已显示，阻止重复触发
 * - [ensureSynced]：持久化弹窗关闭日期
 */
object TeenagerDialogManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and Main.immediate runs the
     * dialog code on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var dialogShown = false

    fun markDialogShown() {
        dialogShown = true
    }

    /**
     * 在协程中调用，保存弹窗关闭日期。
     */
    suspend fun ensureSynced() {
        TeenagerDialogPrefs.saveDismissedDate()
    }

    suspend fun shouldShowDialog(): Boolean {
        val userInfo = UserUtil.getUserInfo() ?: return false
        // Only a teenModeEnabled value of exactly 0 can lead to a prompt; a missing user also
        // returns false.
        if (userInfo.teenModeEnabled != 0) return false

        val dismissedDate = DataStoreManager.get("teenager_dialog_dismissed_date", "")
        val todayStr = TeenagerDialogPrefs.currentDateString()
        // Shows unless the stored date equals today's string; for example, a date saved today
        // means no prompt until the date string changes.
        return dismissedDate != todayStr
    }

    fun launchShowDialog(activity: FragmentActivity, onEnableTeenModeClick: () -> Unit) {
        scope.launch {
            if (!shouldShowDialog()) return@launch
            // The activity is checked again after the suspending check, since it may have finished
            // in the meantime.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            markDialogShown()
            TeenagerDialog(activity)
                .setOnEnableClick {
                    scope.launch { ensureSynced() }
                    onEnableTeenModeClick()
                }
                .setOnLaterClick { scope.launch { ensureSynced() } }
                .show()
        }
    }

    fun showIfNeeded(activity: FragmentActivity, onEnableTeenModeClick: () -> Unit) {
        if (dialogShown) return
        launchShowDialog(activity, onEnableTeenModeClick)
    }

    fun showIfRequested(activity: FragmentActivity, shouldShow: Boolean, onEnableTeenModeClick: () -> Unit) {
        if (!shouldShow || dialogShown) return
        launchShowDialog(activity, onEnableTeenModeClick)
    }
}
