/*
 * Implements CallbackNavigator so that every open call leads to LoginActivity. openSplash simply
 * forwards to openAuthPage, and observeResults registers nothing.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.CallbackNavigator

import com.solvotor.login.ui.LoginActivity

import javax.inject.Inject

@StabilityInferred(parameters = 1)
class LoginEntryImpl @Inject constructor() : CallbackNavigator {
    override fun openSplash(activity: Activity) {
        openAuthPage(activity)
    }

    override fun openAuthPage(activity: Activity) {
        // NEW_TASK combined with CLEAR_TASK drops the existing task so that login becomes its
        // root, and the caller is finished as well.
        val intent = LoginActivity.createIntent(activity).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    override fun openHomePage(activity: Activity) {
        // Unlike openAuthPage, this adds no flags and leaves the caller running.
        activity.startActivity(LoginActivity.createIntent(activity))
    }

    override fun observeResults(
        authListener: (Int, String?) -> Unit,
        loginListener: (Int, String) -> Unit
    ) {
        // 空实现
    }
}
