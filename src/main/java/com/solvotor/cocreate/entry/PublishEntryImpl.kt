/*
 * Implements RoomCoverNavigator by delegating to static helpers on PublishActivity and
 * PublishEntranceActivity, so the intent layouts are defined in those classes. The two create
 * methods return intents without starting them. The remaining methods launch directly from the
 * given Activity.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.RoomCoverNavigator

import com.solvotor.publish.ui.ImageCreateResultFragment
import com.solvotor.publish.ui.PublishActivity
import com.solvotor.publish.ui.PublishEntranceActivity

import javax.inject.Inject

@StabilityInferred(parameters = 1)
class PublishEntryImpl @Inject constructor() : RoomCoverNavigator {
    override fun openRoomCoverPicker(activity: Activity, modelType: Int) {
        // The same modelType goes to a different helper here, startRoleModel, than in
        // openRoomCoverResult, which uses startStoryModel.
        PublishActivity.startRoleModel(activity, modelType)
    }

    override fun openRoomCoverResult(activity: Activity, modelType: Int) {
        PublishActivity.startStoryModel(activity, modelType)
    }

    override fun createRoomCoverCreateIntent(context: Context, roomTitle: String, type: Int): Intent {
        return PublishActivity.createRoomCoverCreateIntent(context, roomTitle, type)
    }

    override fun createRoomCoverImageResultIntent(
        context: Context,
        inputText: String,
        initialImgUrls: List<String>,
        type: Int
    ): Intent {
        // The type argument is passed as initialSelectedIndex of the fragment arguments. Those
        // arguments are then wrapped into the intent by createRoomCoverResultIntent.
        val args = ImageCreateResultFragment.factory.buildArgumentsForInput(
            inputText = inputText,
            initialImgUrls = initialImgUrls,
            initialSelectedIndex = type
        )
        return PublishActivity.createRoomCoverResultIntent(context, args)
    }

    override fun openRoomCoverSettings(activity: Activity) {
        PublishEntranceActivity.launch(activity)
    }

    override fun openRoomCoverHistory(activity: Activity) {
        // Tab 1 is passed explicitly here, while openRoomCoverList relies on the helper's default
        // initial tab.
        PublishActivity.startWithInitialTab(activity, 1)
    }

    override fun openRoomCoverList(activity: Activity) {
        PublishActivity.startWithInitialTab(activity)
    }
}
