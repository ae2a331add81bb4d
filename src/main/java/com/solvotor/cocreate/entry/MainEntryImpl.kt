/*
 * Implements ScreenNavigator. Both methods open MainActivity and differ only in how the existing
 * back stack is handled.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.ScreenNavigator

import com.solvotor.cocreate.MainActivity

import javax.inject.Inject

@StabilityInferred(1)
class MainEntryImpl @Inject constructor() : ScreenNavigator {

    override fun openAbout(activity: Activity) {
        // The caller is finished after the launch, so pressing back does not return to it.
        activity.startActivity(MainActivity.createIntent(activity))
        activity.finish()
    }

    override fun openHelp(activity: Activity) {
        //此帮助功能是 回到首页
        val intent = Intent(activity, MainActivity::class.java).apply {
            // Clears the current task so that MainActivity becomes its root, without finishing the
            // caller explicitly.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
    }
}
