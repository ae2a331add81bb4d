/*
 * Adds a back-press callback that asks for a second press within a time window before it runs an
 * exit action, which by default moves the task to the background.
 */
package com.solvotor.ui.ext

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.R

fun FragmentActivity.doubleBackToExit(
    intervalMillis: Long = 2000,
    tipMessage: String = getString(R.string.press_back_again_to_exit),
    onExit: () -> Unit = { sendAppToBackground(this) }
) {
    // This value is shared across presses, and starting at 0 makes the first press show the tip.
    var lastBackPressed = 0L
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentTime = System.currentTimeMillis()
            // For example, a press at 10_000 ms shows the tip, and another at 11_500 ms is 1500
            // apart, within 2000, so onExit runs.
            if (currentTime - lastBackPressed > intervalMillis) {
                lastBackPressed = currentTime
                ToastUtils.toast.show(tipMessage)
            } else {
                onExit()
            }
        }
    }

    // The callback is bound to this activity's lifecycle, so it is active only while the activity
    // is started and is removed on destroy.
    onBackPressedDispatcher.addCallback(this, callback)
}

private fun sendAppToBackground(activity: FragmentActivity) {
    // Return to the desktop without destroying the Activity
    activity.moveTaskToBack(true)
}
