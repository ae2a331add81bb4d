/*
 * Opens the personal center for userId via the activity's personalEntry, and marks whether the
 * profile is another user's.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope

internal class PersonalCenterOpenAction2(
    private val userId: String,
    private val activity: RoomDetailActivity
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The Int conversion rewrites the stored id in plain decimal form, so "042" becomes "42"
        // before the comparison. A non-numeric id throws NumberFormatException.
        val currentUserId = UserUtil.getUserId().toInt().toString()
        val isOtherUser = (userId != currentUserId)
        activity.personalEntry.openPersonalCenter(activity, userId, isOtherUser, null)
    }
}
