/*
 * Navigation helpers that open an author's personal center or a work's detail screen, starting
 * from either a recommended work or a feed item. Each helper returns without navigating when the
 * id it needs is null.
 */
package com.solvotor.recreation.ui.videofeed

import android.app.Activity
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity
import app.navigation.ProfileNavigator

fun RecommendMediaWorkRespVO.openAuthorPage(
    activity: Activity,
    personalEntry: ProfileNavigator,
) {
    val userId = userId ?: return
    // The author page is opened as someone else's unless the work belongs to the current user
    val isOtherUser = VideoFeedFollowStatus.fromRaw(followStatus) != VideoFeedFollowStatus.SELF
    // The numeric userId is passed in string form, so id 42 reaches the navigator as "42".
    personalEntry.openPersonalCenter(
        activity,
        userId.toString(),
        isOtherUser,
        null,
    )
}

fun VideoFeedItemUiModel.openItemAuthorPage(
    activity: Activity,
    personalEntry: ProfileNavigator,
) {
    val userId = userId ?: return
    // Unlike the recommended-work variant, the follow status here is already parsed and is
    // compared directly.
    val isOtherUser = followStatus != VideoFeedFollowStatus.SELF
    personalEntry.openPersonalCenter(
        activity,
        userId.toString(),
        isOtherUser,
        null,
    )
}

fun RecommendMediaWorkRespVO.openWorkDetails(activity: Activity) {
    // A null id skips navigation and no intent is built.
    id?.let { workId ->
        activity.startActivity(WorkDetailsActivity.createIntent(activity, workId))
    }
}
