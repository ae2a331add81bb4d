/*
 * Implements LaunchNavigator by starting ChatActivity, with every argument after activity copied
 * into an extra under a fixed key.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.LaunchNavigator

import com.solvotor.home.ui.chat.ChatActivity

import javax.inject.Inject

@StabilityInferred(1)
class ChatEntryImpl @Inject constructor() : LaunchNavigator {

    override fun launch(activity: Activity, type: Int, targetId: String, cover: String?, includeHistoryFirst: Boolean, previewMode: Boolean) {
        // cover is put even when it is null, so that key is present with a null value, while the
        // other four extras always carry real values.
        val intent = Intent(activity, ChatActivity::class.java)
            .putExtra("extra_type", type)
            .putExtra("extra_target_id", targetId)
            .putExtra("extra_cover", cover)
            .putExtra("extra_include_history_first", includeHistoryFirst)
            .putExtra("extra_preview_mode", previewMode)
        activity.startActivity(intent)
    }
}
