/*
 * Shows the get-more-cards dialog for one room. It reads the room id, story cover and story name
 * from the launching intent and feeds the view model's balance and task list into
 * showGetMoreCardsDialog. Panel refresh is handed to the view model's fetchData, and the shown
 * data keeps its defaults until that runs. Navigation to room detail or the reward dialog is
 * offered only for a positive room id, and each path starts the next activity and then finishes
 * this one.
 */
package com.solvotor.create.ui.task

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.create.ui.reward.RewardDialogActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.vote.showGetMoreCardsDialog
import dagger.hilt.android.AndroidEntryPoint
import com.solvotor.ui.base.BaseDialogComposeActivity as BaseCreateBoxBackgroundActivity

@AndroidEntryPoint
class GetMoreCardsDialogActivity : Hilt_GetMoreCardsDialogActivity() {

    private val viewModel: GetMoreCardsDialogViewModel by viewModels()

    @Composable
    override fun Content() {
        // A missing extra yields 0, which turns both navigation callbacks below into null.
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        // orEmpty makes a missing string get forwarded as an empty one.
        val storyCover = intent.getStringExtra(EXTRA_STORY_COVER).orEmpty()
        val storyName = intent.getStringExtra(EXTRA_STORY_NAME).orEmpty()

        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        showGetMoreCardsDialog(
            voteCardBalance = uiState.voteCardBalance,
            taskItems = uiState.taskItems,
            onDismiss = { finish() },
            onRefreshPanel = viewModel::fetchData,
            onGoRoomDetail = if (roomId > 0) {
                {
                    startActivity(
                        Intent(
                            this@GetMoreCardsDialogActivity,
                            RoomDetailActivity::class.java
                        ).apply {
                            // Room detail receives the id as a String under its own literal key,
                            // not under EXTRA_ROOM_ID.
                            putExtra("extra_room_id", roomId.toString())
                        }
                    )
                    finish()
                }
            } else null,
            onOpenReward = if (roomId > 0) {
                {
                    RewardDialogActivity.start(
                        this@GetMoreCardsDialogActivity,
                        roomId,
                        storyCover,
                        storyName
                    )
                    finish()
                }
            } else null
        )
    }

    companion object {
        const val EXTRA_ROOM_ID = "key_room_id"
        const val EXTRA_STORY_COVER = "key_story_cover"
        const val EXTRA_STORY_NAME = "key_story_name"

        /**
         * The defaults let callers omit the story info, which is only forwarded to the reward
         * dialog.
         */
        fun start(context: Context, roomId: Long, storyCover: String = "", storyName: String = "") {
            context.startActivity(Intent(context, GetMoreCardsDialogActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
                putExtra(EXTRA_STORY_COVER, storyCover)
                putExtra(EXTRA_STORY_NAME, storyName)
            })
        }
    }
}
