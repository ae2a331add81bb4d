/*
 * Implements ProfileNavigator by starting profile-related activities from the calling Activity,
 * with extras under fixed string keys. openPersonalCenter always targets OtherPersonalActivity and
 * passes isOther through as an extra rather than choosing a different screen. openEditProfile is
 * the only method here that also finishes the caller.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.ProfileNavigator

import com.solvotor.personal.ui.OtherPersonalActivity
import com.solvotor.personal.ui.PersonalActivity
import com.solvotor.personal.ui.report.ReportActivity
import com.solvotor.personal.ui.story.StoryDraftActivity
import com.solvotor.recreation.ui.images.PersonalImagesActivity

import javax.inject.Inject

@StabilityInferred(parameters = 1)
class PersonalEntryImpl @Inject constructor() : ProfileNavigator {
    override fun openPersonalCenter(
        activity: Activity,
        userId: String,
        isOther: Boolean,
        entrySource: String?
    ) {
        val intent = Intent(activity, OtherPersonalActivity::class.java).apply {
            // userId and isOther use bare keys, unlike the prefixed extra_entry_source, and the
            // receiver must read these exact names. entrySource is written only when it is
            // non-null.
            putExtra("userId", userId)
            putExtra("isOther", isOther)
            entrySource?.let { putExtra("extra_entry_source", it) }
        }
        activity.startActivity(intent)
    }

    override fun openSettings(activity: Activity) {
        activity.startActivity(Intent(activity, StoryDraftActivity::class.java))
    }

    override fun openFollowers(activity: Activity) {
        activity.startActivity(PersonalImagesActivity.createOwnerIntent(activity))
    }

    override fun openEditProfile(activity: Activity) {
        activity.startActivity(Intent(activity, PersonalActivity::class.java))
        // Finishing after the launch removes the caller from the back stack.
        activity.finish()
    }

    override fun openReport(activity: Activity, businessId: String, businessType: Int) {
        activity.startActivity(
            Intent(activity, ReportActivity::class.java).apply {
                // Both extras are always written, and businessType is stored as an Int extra.
                putExtra("extra_business_id", businessId)
                putExtra("extra_business_type", businessType)
            }
        )
    }
}
