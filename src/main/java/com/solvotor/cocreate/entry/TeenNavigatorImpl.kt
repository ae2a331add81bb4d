/*
 * Implements FeedbackNavigator by starting teen-section screens with explicit intents that carry
 * no extras.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import app.navigation.FeedbackNavigator
import com.solvotor.personal.ui.teen.TeenIntroductionActivity
import com.solvotor.personal.ui.teen.TeenaListActivity

import javax.inject.Inject

class TeenNavigatorImpl @Inject constructor() : FeedbackNavigator {

    override fun openFeedback(activity: Activity) {
        activity.startActivity(
            Intent(activity, TeenIntroductionActivity::class.java)
        )
    }

    override fun openHelpCenter(activity: Activity) {
        val intent =
            Intent(activity, TeenaListActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears the existing task, including the caller, so the
        // list screen becomes the task's root and Back does not return to the caller.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        activity.startActivity(intent)
    }
}
