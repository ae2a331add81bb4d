/*
 * Implements WorkNavigator by handing intent construction to the target activities' own
 * createIntent factories and starting the result from the caller's activity. Each open method
 * builds its intent through the matching create method, so the extras for a screen are assembled
 * in one place.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Context
import android.content.Intent

import app.navigation.WorkNavigator
import com.solvotor.recreation.ui.images.PersonalImagesActivity
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity

import javax.inject.Inject

class PersonalNavigatorImpl @Inject constructor() : WorkNavigator {
    override fun openPersonalImages(activity: Activity, userId: Long) {
        // Uses the interface's default tab.
        activity.startActivity(
            createPersonalImagesIntent(activity, userId, null)
        )
    }

    override fun createWorkDetailsIntent(
        context: Context,
        roomId: Long,
        withContent: Boolean,
        userId: Long
    ): Intent {
        return WorkDetailsActivity.createIntent(context, roomId, withContent, userId)
    }

    override fun openWorkDetails(
        activity: Activity,
        roomId: Long,
        withContent: Boolean,
        userId: Long
    ) {
        // Going through createWorkDetailsIntent keeps this launch identical to the intent given to
        // callers that start it themselves.
        activity.startActivity(
            createWorkDetailsIntent(activity, roomId, withContent, userId)
        )
    }

    override fun createPersonalImagesIntent(
        context: Context,
        userId: Long,
        tab: String?
    ): Intent {
        // The nullable tab is passed through as is; openPersonalImages supplies null.
        return PersonalImagesActivity.createIntent(context, userId, tab)
    }
}
