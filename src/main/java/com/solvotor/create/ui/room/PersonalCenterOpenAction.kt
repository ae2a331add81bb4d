/*
 * Opens the personal center for userId from RoomDetailActivity, and flags whether that profile
 * belongs to someone other than the logged-in user.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope

internal class PersonalCenterOpenAction(
    private val userId: String,
    private val activity: RoomDetailActivity
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The round trip through Int normalises the stored id before the string comparison, so
        // "007" becomes "7". A non-numeric id throws NumberFormatException.
        val currentUserId = UserUtil.getUserId().toInt().toString()
        val isOtherUser = (userId != currentUserId)
        activity.personalEntry.openPersonalCenter(activity, userId, isOtherUser, null)
    }
}
