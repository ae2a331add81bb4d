/*
 * Reads launch options from the intent and sends one LoadData action to the view model during
 * setup, then renders WorkReadDetailScreen from the view model's state and turns each screen
 * callback into a WorkReadAction; back finishes the activity.
 */
package com.solvotor.personal.ui.work

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.base.BaseComposeActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WorkReadDetailActivity : Hilt_WorkReadDetailActivity() {
    /**
     * Scoped to this activity, so the same view model survives configuration changes.
     */
    private val viewModel by viewModels<WorkReadDetailVM>()

    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    override fun onSetupView() {
        // String extras that were not supplied arrive as null and are passed on unchanged; the
        // integer extras below fall back to 1 when absent.
        val startRoomId = intent.getStringExtra(EXTRA_ROOM_ID)
        val storyId = intent.getStringExtra(EXTRA_STORY_ID)
        val chapterId = intent.getStringExtra(EXTRA_CHAPTER_ID)
        val chapterTitle = intent.getStringExtra(EXTRA_CHAPTER_TITLE)
        val chapterPageNo = intent.getIntExtra(EXTRA_CHAPTER_PAGE_NO, 1)
        val prevCount = intent.getIntExtra(EXTRA_PREV_COUNT, 1)
        val nextCount = intent.getIntExtra(EXTRA_NEXT_COUNT, 1)
        // Only the exact strings ONGOING and FINISHED map to known states; a missing or
        // differently cased value becomes Unknown.
        val serialState = when (intent.getStringExtra(EXTRA_SERIAL_STATE)) {
            "ONGOING" -> WorkSerialState.Ongoing
            "FINISHED" -> WorkSerialState.Finished
            else -> WorkSerialState.Unknown
        }
        viewModel.onEvent(
            WorkReadAction.LoadData(
                roomId = startRoomId,
                storyId = storyId,
                chapterId = chapterId,
                chapterTitle = chapterTitle,
                chapterPageNo = chapterPageNo,
                prevCount = prevCount,
                nextCount = nextCount,
                serialState = serialState
            )
        )
    }

    @Composable
    override fun PageContent() {
        // collectAsStateWithLifecycle collects only while the activity is at least started, so
        // state updates pause while it is in the background.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        WorkReadDetailScreen(
            state = state,
            onBack = { finish() },
            onDisplayModeSelected = { viewModel.onEvent(WorkReadAction.ChangePageMode(it)) },
            onCurrentWindowIndexChange = { viewModel.onEvent(WorkReadAction.UpdateCurrentWindowIndex(it)) },
            onLoadPrevPage = { viewModel.onEvent(WorkReadAction.LoadPrevPage) },
            onLoadNextPage = { viewModel.onEvent(WorkReadAction.LoadNextPage) }
        )
    }

    /**
     * Callers must use these keys when putting extras into the launching intent; changing one
     * breaks the match with onSetupView.
     */
    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_ID = "extra_story_id"
        const val EXTRA_CHAPTER_ID = "extra_chapter_id"
        const val EXTRA_CHAPTER_TITLE = "extra_chapter_title"
        const val EXTRA_CHAPTER_PAGE_NO = "extra_chapter_page_no"
        const val EXTRA_PREV_COUNT = "extra_prev_count"
        const val EXTRA_NEXT_COUNT = "extra_next_count"
        const val EXTRA_SERIAL_STATE = "extra_serial_state"
    }
}
